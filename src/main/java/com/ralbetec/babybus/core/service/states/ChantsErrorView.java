/*
 * Defines an error-state page whose only change is inflating the chants_error_view layout.
 */
package com.ralbetec.babybus.core.service.states;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.view.ErrorStateView;

/**
 * 自定义错误页面
 */

public class ChantsErrorView extends ErrorStateView {
    @Override
    protected int onCreateView() {
        return R.layout.chants_error_view;
    }
}
