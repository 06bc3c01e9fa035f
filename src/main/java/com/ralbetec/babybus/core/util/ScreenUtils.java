/*
 * Reads screen size in pixels from the display metrics and tests its aspect ratio.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>描述：屏幕尺寸</p>
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 长边与短边之比大于 16:9 的屏幕 */
    public static boolean isWideScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Cross-multiplying stays in integers. 2160x1080 gives 19440 > 17280, so it is wide;
        // 1920x1080 gives equality and is not wide; a zero short side returns false.
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}
