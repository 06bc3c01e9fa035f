/*
 * Turns a byte count into a short display string.
 */
package com.ralbetec.babybus.core.util;

import java.util.Locale;

/**
 * <p>描述：格式化</p>
 */
public class FormatUtils {

    /** 字节数写成 B、KB、MB、GB，保留一位小数 */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or the unit reaches GB. So 1536 gives
        // "1.5KB", and sizes past GB stay in GB. Counts under 1024 print as a whole number.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
