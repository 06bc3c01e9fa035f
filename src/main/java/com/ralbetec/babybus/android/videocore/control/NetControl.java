/*
 * Contract for a connectivity-change receiver plus a network-speed sampler: register starts
 * receiving changes, the start/stop pair brackets speed sampling, and release undoes both.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;

public interface NetControl {
    /**
     * 注册网络状态改变监听
     *
     * @param listener 监听任何网络状态改变
     */
    void setOnNetConnectStateChangeListener(NetConnectStateListener listener);

    /**
     * 设置网速监听
     */
    void setSpeedListener(PlayerEventListener playerListener);

    /**
     * 注册网络连接监控
     */
    void register(Context context);

    /**
     * 开始监听网速
     */
    void startNetSpeedMonitor();

    /**
     * 停止监听网速
     */
    void stopNetSpeedMonitor();

    /**
     * 释放资源
     */
    void release();
}
