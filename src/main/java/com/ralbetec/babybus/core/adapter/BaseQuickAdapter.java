/*
 * Maps adapter positions onto an optional header slot, then the data items, then an optional
 * footer slot. Each slot is one vertical LinearLayout that holds every header or footer view
 * added. Positions passed to the item click listener and the span provider are data indexes, which
 * is the adapter position minus the header slot. Subclasses fill data rows in convert and may
 * supply a layout and view type per row.
 */
package com.ralbetec.babybus.core.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>描述：RecyclerView 的通用 Adapter：一种布局（或由子类按类型给出），可加头部与底部，
 * 列表项与子 View 的点击回调</p>
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the header and footer slots. A data row type returned by
     * getDefItemViewType must differ from both, or that row is treated as a header or footer.
     */
    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int FOOTER_VIEW = 0x00000333;

    /**
     * This is 0 when the list-only constructor is used, in which case getLayoutId must be
     * overridden, as BaseMultiItemQuickAdapter does.
     */
    protected int layoutResId;
    protected List<T> data;
    /**
     * Taken from the parent each time onCreateViewHolder runs, and null until the first holder is
     * created.
     */
    protected Context context;
    /**
     * Created on the first addHeaderView and reused afterwards. All header views stack inside it
     * and together take one adapter position.
     */
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private SpanSizeProvider spanSizeProvider;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList, so the constructors and setNewData never leave
        // data null. A list that is passed in is used as is, not copied.
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Called only for data rows, with the item already looked up by data index.
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Positions out of range, negatives included, return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // Appends to the current list, which must be mutable, and notifies the range after the
        // header slot. With 1 header and 5 items, adding 3 gives 8 items and notifies 3 rows from
        // 8 − 3 + 1 = 6.
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        // The whole list is notified because the header slot may just have appeared and shifted
        // every position after it.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // The slot counts as 1 only while the layout has children, however many views it holds.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header with 2 views, 4 items and an empty footer layout gives 1 + 4 + 0 =
        // 5.
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, 3 items and a footer: position 0 is HEADER_VIEW, 1 to 3 map to data
        // indexes 0 to 2, and 4 is FOOTER_VIEW.
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        return index < data.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    /**
     * Every data row gets type 0 unless a subclass overrides this to use several layouts.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** 该类型的列表项布局 */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        K holder;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout layout = viewType == HEADER_VIEW ? headerLayout : footerLayout;
            // The header or footer layout is a single view reused for its slot. If an earlier
            // holder still has it attached, it is removed from that parent first, because a view
            // can have only one parent.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            holder = createViewHolder(layout);
        } else {
            holder = createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
            final K itemHolder = holder;
            // The click position is read from the holder when the click happens, so it follows
            // later moves. Subtracting the header slot turns it into a data index. Header and
            // footer holders get no item click listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, itemHolder.getLayoutPosition() - getHeaderLayoutCount());
                    }
                }
            });
        }
        // Every holder gets a reference to this adapter, header and footer holders included.
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != FOOTER_VIEW) {
            // Header and footer rows are never passed to convert. Data rows get the item at
            // position minus the header slot.
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager is read when the adapter is attached, so a GridLayoutManager must
        // already be set by then, or no span lookup is installed.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW) {
                        // The header and footer take the full row width.
                        return gridManager.getSpanCount();
                    }
                    // Data rows take 1 span unless a provider is set. The provider receives a data
                    // index, not an adapter position.
                    return spanSizeProvider == null ? 1 : spanSizeProvider.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setSpanSizeProvider(SpanSizeProvider provider) {
        this.spanSizeProvider = provider;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager manager, int position);
    }
}
