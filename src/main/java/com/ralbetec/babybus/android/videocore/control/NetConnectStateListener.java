/*
 * Callback, carrying no details, invoked whenever connectivity changes.
 */
package com.ralbetec.babybus.android.videocore.control;

public interface NetConnectStateListener {
    void onNetConnectChanged();
}
