/*
 * Stand-in for SmartRefreshLayout 1.0.x (not served by the registries): a layout around one
 * content view. Pulling down where the content cannot scroll up refreshes, pulling up where it
 * cannot scroll down loads more; the listeners are told, and finishRefresh/finishLoadmore end
 * it, the content springing back. The members this app calls, and the state a caller can read.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;
import com.scwang.smartrefresh.layout.util.ViscousFluidInterpolator;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore;
    private boolean headerTranslation = true;
    private boolean footerTranslation;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private int reboundDuration = 250;
    private float footerMaxDragRate = 2f;
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /**
     * Stored but never read in this stub, so reaching the bottom never loads more by itself; only
     * a pull past the threshold in onTouchEvent does.
     */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        headerTranslation = enable;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        footerTranslation = enable;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * The success flag is ignored, so a failed refresh ends just like a successful one, while the
     * library's header can show the result.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                rebound();
            }
        }, delayed);
        return this;
    }

    /**
     * The success flag is ignored here as well, and no footer view is ever drawn.
     */
    public SmartRefreshLayout finishLoadmore(boolean success) {
        loading = false;
        rebound();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        return getChildCount() > 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (dy > 0 && ScrollBoundaryUtil.canRefresh(getChildAt(0), ev) || dy < 0 && ScrollBoundaryUtil.canLoadmore(getChildAt(0), ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0 && (dy > 0 ? headerTranslation : footerTranslation)) {
                    getChildAt(0).setTranslationY(dy > 0 ? dy / 2 : Math.max(dy / 2, -getHeight() * footerMaxDragRate / 10));
                }
                return true;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (dy > threshold && enableRefresh && !refreshing && !loading) {
                    refreshing = true;
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else if (-dy > threshold && enableLoadmore && !loadmoreFinished && !refreshing && !loading) {
                    loading = true;
                    if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
                } else {
                    rebound();
                }
                return true;
            default:
                rebound();
                return true;
        }
    }

    private void rebound() {
        if (getChildCount() > 0) {
            getChildAt(0).animate().translationY(0).setInterpolator(new ViscousFluidInterpolator()).setDuration(reboundDuration).start();
        }
    }
}
