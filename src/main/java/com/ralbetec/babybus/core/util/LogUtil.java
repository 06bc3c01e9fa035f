/*
 * Wraps Android logging behind a flag that stays off until init is called, so every log before
 * then is dropped.
 */
package com.ralbetec.babybus.core.util;

import android.util.Log;

/**
 * <p>描述：日志</p>
 */
public class LogUtil {

    private static boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, String.valueOf(message));
    }
}
