/*
 * Static helpers that build a PopupWindow with a transparent background and an optional animation,
 * and set a window's alpha.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * description: 弹窗工具
 */
public class PopupUtils {

    /**
     * @param animStyle 0 为无动画
     */
    public static PopupWindow createPopup(View contentView, int width, int height, boolean focusable, boolean outsideTouchable, int animStyle) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // ColorDrawable(0) is fully transparent. PopupWindow needs a background on some platform
        // levels for outside touches and back presses to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (animStyle != 0) {
            popupWindow.setAnimationStyle(animStyle);
        }
        return popupWindow;
    }

    /**
     * 弹窗下方窗口的透明度
     */
    public static void setWindowAlpha(Window window, float alpha) {
        // alpha runs from 0 to 1 for the whole window: 0.5f shows it at half opacity, and 1f
        // restores it.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
