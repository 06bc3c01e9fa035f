/*
 * Reports whether an activity is null, finishing or already destroyed, so callers can skip UI work
 * on it.
 */
package com.ralbetec.babybus.core.util;

import android.app.Activity;

/**
 * <p>描述：Activity 状态</p>
 */
public class ActivityUtils {

    /** 已关闭或正在关闭 */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
