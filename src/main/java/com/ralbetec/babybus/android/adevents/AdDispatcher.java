/*
 * Ad dispatch contract: handleAdEvent receives a callback with tracking data and mode, and showAd
 * places an ad view into a container at a given size.
 */
package com.ralbetec.babybus.android.adevents;

import android.view.View;
import android.view.ViewGroup;

public interface AdDispatcher {
    void handleAdEvent(AdCallback adCallback, String id, String channel, String adEventTrackData, int mode);
    void showAd(String id, String channel, ViewGroup container, View mainAdView, View targetAdView, int width, int height);
}
