/*
 * Shows a Baidu banner: each showBanner call creates an AdView for the given ad id, attaches a
 * listener that only logs its lifecycle events under tag test, and adds the view to the bottom of
 * the container at the requested size.
 */
package com.ralbetec.babybus.android.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BaiduBannerAd {
    /**
     * Replaced on every call; a view added by an earlier call stays in its container.
     */
    private AdView adView;

    public void showBanner(final Context context, String adId, ViewGroup container, View mainAdView, View targetAdView, int width, int height)
    {
        /** 百度 start **/
        adView = new AdView(context, adId);
        adView.setListener(new AdViewListener(){
            public void onAdReady(AdView adView) {
                /** 广告已经接收到 **/
                Log.e("test", "onAdReady " + adView);
            }
            public void onAdFailed(String reason) {
                /** 广告展示失败 **/
                Log.e("test", "onAdFailed " + reason);
            }
            public void onAdShow(JSONObject json) {
                /** 广告展示成功 **/
                Log.e("test", "onAdShow " + json.toString());
            }
            public void onAdClick(JSONObject json) {
                /** 广告被点击后触发的事件 **/
                Log.e("test", "onAdClick " + json.toString());
            }
            public void onAdClose(JSONObject json) {
                /** 关闭广告 **/
                Log.e("test", "onAdClose");
            }
            public void onAdSwitch() {
                /** 广告切换 **/
                Log.e("test", "onAdSwitch");
            }
        });

        // width and height are pixel sizes or LayoutParams constants such as MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // ALIGN_PARENT_BOTTOM is a RelativeLayout rule, so it only takes effect when the container
        // is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(adView, params);
        /** 百度 end **/
    }
}
