package com.ralbetec.babybus.core.widget.state.view;

import com.ralbetec.babybus.core.widget.state.loadsir.callback.Callback;

/**
 * <p>描述：加载中状态，布局由子类给出</p>
 */
public abstract class LoadingStateView extends Callback {
}
