/*
 * Base for one page state whose view is inflated from the layout id returned by onCreateView, on
 * first request, and then cached.
 */
package com.ralbetec.babybus.core.widget.state.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * <p>描述：页面的一种状态（加载中、错误、空），视图由 onCreateView 给出的布局生成</p>
 */
public abstract class Callback {

    private View rootView;

    /**
     * @return 状态布局，0 表示页面本身的内容
     */
    protected abstract int onCreateView();

    public View getRootView(Context context) {
        // An id of 0 means no view, so null is returned. onCreateView is called a second time to
        // inflate, so it must return the same id each time.
        if (rootView == null && onCreateView() != 0) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
        }
        return rootView;
    }
}
