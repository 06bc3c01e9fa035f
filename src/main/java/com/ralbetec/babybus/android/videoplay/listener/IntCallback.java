/*
 * Callback carrying one int code; the strategies here send 0 to 3.
 */
package com.ralbetec.babybus.android.videoplay.listener;

public interface IntCallback {
    void onCode(int code);
}
