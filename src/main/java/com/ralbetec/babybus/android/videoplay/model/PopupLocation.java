/*
 * Holds the parent view, gravity and x/y offsets for placing a popup, in the same order as
 * PopupWindow.showAtLocation's parameters.
 */
package com.ralbetec.babybus.android.videoplay.model;

import android.view.View;

/**
 * description: 弹窗位置
 */
public class PopupLocation {
    public View parent;
    public int gravity;
    public int x;
    public int y;

    public PopupLocation(View parent, int gravity, int x, int y) {
        this.parent = parent;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }
}
