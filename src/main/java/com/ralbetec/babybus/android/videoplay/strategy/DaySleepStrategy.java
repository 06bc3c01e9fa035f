/*
 * Play policy item that reports how many milliseconds may play before the daytime sleep time,
 * reading the sleep settings afresh on each query. It reports Integer.MAX_VALUE when the
 * single-unlock flag is set or day sleep is off. It does nothing on pause, is not interruptible,
 * and sends code 2 on interrupt.
 */
package com.ralbetec.babybus.android.videoplay.strategy;

import android.text.format.DateFormat;

import com.ralbetec.babybus.android.videocore.control.PlayPolicyItem;
import com.ralbetec.babybus.android.videoplay.listener.IntCallback;
import com.ralbetec.babybus.core.util.LogUtil;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * description: 日间睡眠策略
 */
public class DaySleepStrategy implements PlayPolicyItem {
    /**
     * Starts at 30 minutes. The catch below leaves this field unchanged, so a parse failure
     * returns the last computed value, or this start value.
     */
    private int remainingMillis = 30 * 60 * 1000;
    private IntCallback listener;

    public DaySleepStrategy(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getRemainingMillis() {
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        //若是解锁继续播放，则为无限制。若开关没有打开直接返回
        if (setting.isCanSleepOnSingleUnLock() || !setting.isCanSleepDay()) {
            remainingMillis = Integer.MAX_VALUE;
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date curTime = format.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
                Date sleepTime = format.parse(setting.getSleepDaySleepTime());
                Date riseTime = format.parse(setting.getSleepDayRiseTime());

                if (curTime.getTime() < riseTime.getTime()) {
                    // Before the rise time, counts down to today's sleep time: sleep 12:30 and now
                    // 10:00 give 9,000,000 ms (2.5 h).
                    remainingMillis = (int) (sleepTime.getTime() - curTime.getTime());
                } else {
                    // From the rise time on, counts to tomorrow's sleep time: sleep 12:30 and now
                    // 15:00 give 24 h - 15 h + 12.5 h = 21.5 h.
                    remainingMillis = (int) (24 * 60 * 60 * 1000 - curTime.getTime() + sleepTime.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("test", "DaySleep time: " + remainingMillis);
        return remainingMillis;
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
        LogUtil.log("test", "DaySleep interrupt: ");
        listener.onCode(2);
    }
}
