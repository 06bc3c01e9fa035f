/*
 * Debounces clicks with one timestamp shared by all callers.
 */
package com.ralbetec.babybus.core.util;

import android.os.SystemClock;

/**
 * <p>描述：防止连续点击</p>
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starts at minus the interval so the first call is never fast. Every call updates it, so
     * calls at 1000 ms and 1400 ms make the second one fast.
     */
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /** 距上一次点击不到 500 毫秒 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
