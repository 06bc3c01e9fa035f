/*
 * LitePal record holding the video settings as one database row: cache and mobile data switches,
 * day and night sleep windows, watch time values and total play time. The constructor sets
 * thirteen of the sixteen fields, and the rest start as false.
 */
package com.ralbetec.babybus.core.service.setting;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：视频设置（数据库中一行，字段名即 updateVideoSetting 的键）</p>
 */
public class VideoSettingBean extends DataSupport {

    /**
     * Renaming a field renames its LitePal column.
     */
    private boolean canCache;
    private boolean can4G;
    private boolean canSleepNight;
    private String sleepNightSleepTime;
    private String sleepNightRiseTime;
    private boolean canSleepDay;
    private String sleepDaySleepTime;
    private String sleepDayRiseTime;
    private int watchTime;
    private int watchTimer;
    private boolean canSDFirst;
    private boolean canSleepOnSingleUnLock;
    private int playTotalTime;
    private boolean can4GForPlay;
    private boolean can4GForDownload;
    private boolean canCacheForSDAvailSize;

    /**
     * Arguments follow field order up to playTotalTime; can4GForPlay, can4GForDownload and
     * canCacheForSDAvailSize are not among them and start as false.
     */
    public VideoSettingBean(boolean canCache, boolean can4G, boolean canSleepNight, String sleepNightSleepTime, String sleepNightRiseTime, boolean canSleepDay, String sleepDaySleepTime, String sleepDayRiseTime, int watchTime, int watchTimer, boolean canSDFirst, boolean canSleepOnSingleUnLock, int playTotalTime) {
        this.canCache = canCache;
        this.can4G = can4G;
        this.canSleepNight = canSleepNight;
        this.sleepNightSleepTime = sleepNightSleepTime;
        this.sleepNightRiseTime = sleepNightRiseTime;
        this.canSleepDay = canSleepDay;
        this.sleepDaySleepTime = sleepDaySleepTime;
        this.sleepDayRiseTime = sleepDayRiseTime;
        this.watchTime = watchTime;
        this.watchTimer = watchTimer;
        this.canSDFirst = canSDFirst;
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
        this.playTotalTime = playTotalTime;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public boolean isCan4G() {
        return can4G;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public int getWatchTimer() {
        return watchTimer;
    }

    /**
     * Setters exist only for watchTimer, canSleepOnSingleUnLock, playTotalTime and can4GForPlay;
     * the other fields have no setter here.
     */
    public void setWatchTimer(int watchTimer) {
        this.watchTimer = watchTimer;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    public boolean isCanSleepOnSingleUnLock() {
        return canSleepOnSingleUnLock;
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
    }

    public int getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(int playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public boolean isCan4GForPlay() {
        return can4GForPlay;
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        this.can4GForPlay = can4GForPlay;
    }

    public boolean isCanCacheForSDAvailSize() {
        return canCacheForSDAvailSize;
    }
}
