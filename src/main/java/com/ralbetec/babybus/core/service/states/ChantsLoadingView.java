/*
 * Defines a loading-state page whose only change is inflating the chants_loading_view layout.
 */
package com.ralbetec.babybus.core.service.states;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.view.LoadingStateView;

/**
 * 自定义加载页面，重写layout实现加载UI定制
 */

public class ChantsLoadingView extends LoadingStateView {


    @Override
    protected int onCreateView() {
        return R.layout.chants_loading_view;
    }

}
