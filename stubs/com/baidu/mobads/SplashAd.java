/*
 * Stand-in for Baidu's ad SDK splash ad (an ad service, not rebuilt): shows nothing in its
 * container and reports no event to its listener.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
    }
}
