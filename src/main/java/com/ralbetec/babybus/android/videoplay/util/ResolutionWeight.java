/*
 * Maps a resolution string to a fixed weight. Unlisted values such as "720" keep 0.0, and null
 * throws NullPointerException from the string switch.
 */
package com.ralbetec.babybus.android.videoplay.util;

public class ResolutionWeight {
    public static double getWeightForResolution(String resolution) {
        double resolutionWeight = 0.0;
        switch (resolution) {
            case "270":
                resolutionWeight = 37.5;
                break;
            case "360":
                resolutionWeight = 65.5;
                break;
            case "540":
                resolutionWeight = 125.0;
                break;
        }
        return resolutionWeight;
    }
}
