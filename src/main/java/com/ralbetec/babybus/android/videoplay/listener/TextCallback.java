/*
 * Callback that delivers one String to its listener.
 */
package com.ralbetec.babybus.android.videoplay.listener;

public interface TextCallback {
    void onText(String text);
}
