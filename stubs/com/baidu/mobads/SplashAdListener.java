/*
 * Stand-in for Baidu's ad SDK splash listener (an ad service, not rebuilt); the stand-in SplashAd
 * calls none of it.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
