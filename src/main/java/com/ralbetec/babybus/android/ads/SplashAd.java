/*
 * Shows a Baidu splash ad inside the given container by constructing the library's SplashAd with a
 * listener whose callbacks write error-level log lines under the tag "test".
 */
package com.ralbetec.babybus.android.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAdListener;

/**
 * Shows Baidu's splash ad in the given container. Its listener callbacks only log.
 */
public class SplashAd {

    public void showSplash(Context context, String adId, ViewGroup container, View mainAdView, View targetAdView) {
        // Constructing the object is the only call made, and no reference to it is kept, so
        // nothing here can cancel or query the ad afterwards.
        new com.baidu.mobads.SplashAd(context, container, new SplashAdListener() {
            public void onAdPresent() {
                Log.e("test", "onAdPresent");
            }

            public void onAdDismissed() {
                Log.e("test", "onAdDismissed");
            }

            public void onAdFailed(String reason) {
                Log.e("test", "onAdFailed " + reason);
            }

            public void onAdClick() {
                Log.e("test", "onAdClick");
            }
        }, "YOUR_AD_PLACE_ID", true);
    }
}
