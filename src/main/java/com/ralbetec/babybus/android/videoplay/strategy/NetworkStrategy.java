/*
 * Play policy item that always reports zero remaining milliseconds, does nothing on pause, is not
 * interruptible, and sends code 3 when interrupted.
 */
package com.ralbetec.babybus.android.videoplay.strategy;

import com.ralbetec.babybus.android.videocore.control.PlayPolicyItem;
import com.ralbetec.babybus.android.videoplay.listener.IntCallback;
import com.ralbetec.babybus.core.util.LogUtil;

/**
 * description: 流量策略
 */
public class NetworkStrategy implements PlayPolicyItem {
    private IntCallback listener;

    public NetworkStrategy(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getRemainingMillis() {
        return 0;
    }

    @Override
    public void onPause(int time) {
    }

    @Override
    public boolean interruptible() {
        return false;
    }

    @Override
    public void onInterrupt() {
        LogUtil.log("test", "Network interrupt: ");
        // Code 3 tells this strategy apart from watch time (0), night sleep (1) and day sleep (2).
        listener.onCode(3);
    }
}
