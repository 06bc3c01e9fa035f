/*
 * Play policy item that limits total viewing time. The allowed time and the accumulated timer both
 * live in the shared video settings. Each pause adds the watched time to that timer and saves it,
 * and the remaining time is their difference. It is the only strategy here that reports itself
 * interruptible, and it sends code 0 on interrupt. The static canInterrupt check looks at the
 * enabled sleep times; when the chosen one is 10 minutes or less away, it rewrites the stored
 * timer and returns false.
 */
package com.ralbetec.babybus.android.videoplay.strategy;

import android.text.format.DateFormat;

import com.ralbetec.babybus.android.videocore.control.PlayPolicyItem;
import com.ralbetec.babybus.android.videoplay.listener.IntCallback;
import com.ralbetec.babybus.core.util.LogUtil;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description: 观影时长策略
 */
public class WatchTimeStrategy implements PlayPolicyItem {
    private int remainingMillis = 30 * 60 * 1000;
    private IntCallback listener;

    public WatchTimeStrategy(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getRemainingMillis() {
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        //观影时长为0表示无限制，否则为观影时长减去本地计时器的值
        if (setting.getWatchTime() == 0) {
            remainingMillis = Integer.MAX_VALUE;
        } else {
            // For example, a limit of 1,800,000 and a timer of 600,000 leave 1,200,000 ms. The
            // result goes negative once the timer passes the limit.
            remainingMillis = setting.getWatchTime() - setting.getWatchTimer();
        }
        LogUtil.log("test", "WatchTime time: " + remainingMillis);
        return remainingMillis;
    }

    @Override
    public void onPause(int time) {
        //累计已观看时长并保存
        LogUtil.log("test", "player watch onPause = " + time);
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        int watchTimer = setting.getWatchTimer();
        watchTimer += time;
        setting.setWatchTimer(watchTimer);
        setting.save();
        // For example, with a limit of 1,800,000 and a stored timer of 600,000, a pause reporting
        // 300,000 makes the timer 900,000, and 900,000 ms remain.
        remainingMillis = setting.getWatchTime() - watchTimer;
    }

    @Override
    public boolean interruptible() {
        return true;
    }

    @Override
    public void onInterrupt() {
        LogUtil.log("test", "watch interrupt: ");
        listener.onCode(0);
    }

    /**
     * 判断当前是否离睡眠时间较远；若在10分钟以内，则回写本地计时值
     *
     * @return 离睡眠时间超过10分钟或无法判断时为true
     */
    public static boolean canInterrupt() {
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date curTime = format.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
            // The night sleep time is added first, so it is the one checked first.
            List<Date> array = new ArrayList<>();
            if (setting.isCanSleepNight()) {
                Date nightTime = format.parse(setting.getSleepNightSleepTime());
                array.add(nightTime);
            }
            if (setting.isCanSleepDay()) {
                Date dayTime = format.parse(setting.getSleepDaySleepTime());
                array.add(dayTime);
            }
            if (!array.isEmpty()) {
                // distance starts from the first enabled sleep time, night before day. The day
                // time replaces it only while the night distance is over 10 minutes. A time that
                // has passed today counts from its turn tomorrow.
                long distance = (array.get(0).getTime() - curTime.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                for (int i = 1; i < array.size(); i++) {
                    if (distance > 10 * 60 * 1000) {
                        distance = (array.get(i).getTime() - curTime.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                    }
                }
                LogUtil.log("test", "isCanInterrupt: " + distance);
                //距睡眠时间超过10分钟
                if (distance > 10 * 60 * 1000) {
                    return true;
                } else {
                    //计算抵消时长
                    setting.setWatchTimer((int) ((10 * 60 * 1000) - distance - 60 * 1000));
                    // For example, a sleep time 5 minutes away (300,000 ms) writes 600,000 -
                    // 300,000 - 60,000 = 240,000 to the timer before this save.
                    setting.save();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no sleep switch is on or parsing threw, so the check returns true in those
        // cases.
        return true;
    }
}
