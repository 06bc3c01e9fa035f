package com.ralbetec.babybus.core.service.states;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.view.EmptyStateView;

/**
 * 自定义空页面，重写layout实现空页面UI定制
 */

public class ChantsEmptyView extends EmptyStateView {
    /**
     * Returns the layout that the base empty-state view inflates instead of its own.
     */
    @Override
    protected int onCreateView() {
        return R.layout.chants_empty_view;
    }
}
