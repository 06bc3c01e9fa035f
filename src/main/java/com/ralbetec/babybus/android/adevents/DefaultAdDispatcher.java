/*
 * Turns a channel string into a concrete ad: showAd builds a new banner or splash ad on each call,
 * using the Context held since construction, while handleAdEvent has an empty body.
 */
package com.ralbetec.babybus.android.adevents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.ads.BaiduBannerAd;
import com.ralbetec.babybus.android.ads.SplashAd;

public class DefaultAdDispatcher implements AdDispatcher {
    private Context context;

    public DefaultAdDispatcher(Context context)
    {
        this.context=context;
    }

    @Override
    public void handleAdEvent(AdCallback adCallback, String id, String channel, String adEventTrackData, int mode) {

    }

    /**
     * Only "4" (banner) and "5" (splash) act.
     * Other channels do nothing, and a null channel throws NullPointerException.
     */
    @Override
    public void showAd(String id, String channel, ViewGroup container, View mainAdView, View targetAdView, int width, int height) {
        switch (channel)
        {
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                // A new BaiduBannerAd is made per call, so repeated calls each add one more banner
                // view to the container.
                new BaiduBannerAd().showBanner(context, id, container, mainAdView, targetAdView, width, height);
                break;
            case "5":
                // The splash path receives no width or height.
                new SplashAd().showSplash(context, id, container, mainAdView, targetAdView);
                break;
        }
    }
}
