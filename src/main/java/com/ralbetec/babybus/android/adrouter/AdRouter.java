/*
 * Routes an ad request by channel string to an AdDispatcher, which is always a DefaultAdDispatcher
 * built from the constructor's Context. Channels 1, 4 and 5 go to showAd with the container and
 * views. Channels 2 and 3 go to handleAdEvent with this router as the callback. Any other channel
 * is ignored.
 */
package com.ralbetec.babybus.android.adrouter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.adevents.AdCallback;
import com.ralbetec.babybus.android.adevents.AdDispatcher;
import com.ralbetec.babybus.android.adevents.DefaultAdDispatcher;
import com.ralbetec.babybus.android.adtarget.AdTargetView;

public class AdRouter implements AdCallback {
    private AdTargetView adTarget;
    private AdDispatcher dispatcher;

    public AdRouter(Context context, AdTargetView adTarget)
    {
        this.adTarget = adTarget;
        this.dispatcher = new DefaultAdDispatcher(context);
    }

    /**
     * Switching on a null channel throws NullPointerException. The view arguments are ignored for
     * channels 2 and 3, and the tracking data and mode are ignored for 1, 4 and 5.
     */
    public void route(String id, String channel, String adEventTrackData, int mode, ViewGroup container, View mainAdView, View targetAdView, int adViewWidth, int adViewHeight)
    {
        switch (channel)
        {
            // Channel 1 is forwarded to showAd, whose case 1 in DefaultAdDispatcher does nothing
            // with it.
            case "1":
//                dispatch ad
                dispatcher.showAd(id, channel, container, mainAdView, targetAdView, adViewWidth, adViewHeight);
                break;
            case "2":
                dispatcher.handleAdEvent(this, id, channel, adEventTrackData, mode);
                break;
            case "3":
                dispatcher.handleAdEvent(this, id, channel, adEventTrackData, mode);
            break;
            case "4":
                dispatcher.showAd(id, channel, container, mainAdView, targetAdView, adViewWidth, adViewHeight);
                break;
            case "5":
                dispatcher.showAd(id, channel, container, mainAdView, targetAdView, adViewWidth, adViewHeight);
                break;
        }
    }
}
