/*
 * Hook that customizes a state view once, when that view is first added to the layout.
 */
package com.ralbetec.babybus.core.widget.state.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * <p>描述：状态视图生成后对其设置</p>
 */
public interface LoadCallback {

    void setupView(Context context, View view);
}
