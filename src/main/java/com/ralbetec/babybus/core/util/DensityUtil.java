/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating to round; 10 dp at
 * density 1.5 gives 15.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;

/**
 * <p>描述：dp 与 px 换算</p>
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
