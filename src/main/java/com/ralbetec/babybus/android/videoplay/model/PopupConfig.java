package com.ralbetec.babybus.android.videoplay.model;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Window;

/**
 * description: 弹窗配置; x 为是否可获取焦点, y 为点击外部是否关闭
 */
public class PopupConfig {
    public Context context;
    public int layoutRes;
    public int width;
    public int height;
    public boolean x;
    public boolean y;
    public Window window;

    public PopupConfig(Context context, @LayoutRes int layoutRes, int width, int height, boolean x, boolean y, Window window) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.window = window;
    }
}
