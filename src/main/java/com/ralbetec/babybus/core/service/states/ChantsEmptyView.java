/*
 * Defines an empty-state page that inflates its own layout and can be shown with a chosen image.
 * show first registers a new instance together with a setup callback, then asks the LoadService to
 * display it by class. The callback sets the ImageView with id common_iv_empty to imageRes, so
 * chants_empty_view must contain that view or the cast and call fail.
 */
package com.ralbetec.babybus.core.service.states;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadCallback;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadService;
import com.ralbetec.babybus.core.widget.state.view.EmptyStateView;

/**
 * 自定义空页面，重写layout实现空页面UI定制
 */

public class ChantsEmptyView extends EmptyStateView {
    @Override
    protected int onCreateView() {
        return R.layout.chants_empty_view;
    }

    /** 显示空页面，带给定的图片 */
    public static void show(LoadService loadService, final int imageRes) {
        // imageRes is final so the anonymous callback can capture it.
        loadService.setCallBack(new ChantsEmptyView(), new LoadCallback() {
            @Override
            public void setupView(Context context, View view) {
                ((ImageView) view.findViewById(R.id.common_iv_empty)).setImageResource(imageRes);
            }
        });
        loadService.showCallback(ChantsEmptyView.class);
    }
}
