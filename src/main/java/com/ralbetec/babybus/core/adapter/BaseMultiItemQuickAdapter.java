/*
 * Lets one adapter show several row layouts. Subclasses register a layout for each type with
 * addItemType. getDefItemViewType reads the type from each item's getItemType, and
 * BaseQuickAdapter inflates the layout that getLayoutId looks up for that type.
 */
package com.ralbetec.babybus.core.adapter;

import android.util.SparseIntArray;

import com.ralbetec.babybus.core.adapter.entity.MultiTypeItem;

import java.util.List;

/**
 * <p>描述：多种布局的 Adapter：每种类型一种布局，列表项给出自己的类型</p>
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiTypeItem, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // SparseIntArray.get returns 0 for a type that was never registered, so every type an item
        // can report must be added with addItemType before its views are created.
        return layouts.get(viewType);
    }
}
