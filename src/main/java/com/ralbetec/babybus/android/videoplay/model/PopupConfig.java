/*
 * Bundles the values for building a popup: the context and layout to inflate, the width and
 * height, the focus and outside-touch flags, and a Window.
 */
package com.ralbetec.babybus.android.videoplay.model;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Window;

/**
 * description: 弹窗配置
 */
public class PopupConfig {
    public Context context;
    public int layoutRes;
    public int width;
    public int height;
    public boolean focusable;
    public boolean outsideTouchable;
    public Window window;

    public PopupConfig(Context context, @LayoutRes int layoutRes, int width, int height, boolean focusable, boolean outsideTouchable, Window window) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
        this.window = window;
    }
}
