/*
 * Formats a millisecond count as zero-padded minutes and seconds.
 */
package com.ralbetec.babybus.android.videoplay.util;

import java.util.Locale;

/**
 * description: 播放时间格式, 如 65400 毫秒为 "01:05"
 */
public class TimeFormatter {

    public static String formatTime(long milliseconds) {
        // Negative values clamp to 0 and leftover milliseconds are dropped. Minutes do not wrap at
        // 60, so 3,725,000 ms gives "62:05".
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
