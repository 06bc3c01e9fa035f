/*
 * Small helpers for the play page: a check for whether a source name counts as an album, and
 * two-digit number formatting.
 */
package com.ralbetec.babybus.android.videoplay.util;

import java.text.DecimalFormat;

public class PlayUtils {


    /**
     * 判断是否为专辑来源（最近播放、离线观看除外）
     * @param albumName
     */
    public static boolean isAlbumSource(String albumName) {
        // Any name other than the three listed counts as an album source. A null name throws
        // NullPointerException from the string switch.
        switch (albumName) {
            case "最近播放":
                return false;
            case "离线观看_自动缓存":
                return false;
            case "离线观看_本地下载":
                return false;
        }
        return true;
    }

    public static String formatTwoDigits(int time) {
        // This pads to at least two digits: 5 becomes "05", and 123 stays "123".
        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(time);
    }
}
