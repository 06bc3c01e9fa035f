/*
 * LitePal record holding six flags, one for each kind of cue tone, each telling whether that tone
 * has already played. The getters and setters read and change the flags in memory, and LitePal's
 * save writes them to the database.
 */
package com.ralbetec.babybus.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：提示音是否已播放过（每种只播一次）</p>
 */
public class CueToneBean extends DataSupport {

    /**
     * Each field maps through LitePal to a column of the same name.
     */
    private boolean playedSplash;
    private boolean playedNoNet;
    private boolean playedError;
    private boolean playedSleepDay;
    private boolean playedSleepNight;
    private boolean playedWatchTime;

    /**
     * Sets all six flags at once, in the order splash, no network, error, day sleep, night sleep,
     * watch time.
     */
    public CueToneBean(boolean playedSplash, boolean playedNoNet, boolean playedError, boolean playedSleepDay, boolean playedSleepNight, boolean playedWatchTime) {
        this.playedSplash = playedSplash;
        this.playedNoNet = playedNoNet;
        this.playedError = playedError;
        this.playedSleepDay = playedSleepDay;
        this.playedSleepNight = playedSleepNight;
        this.playedWatchTime = playedWatchTime;
    }

    public boolean isPlayedSplash() {
        return playedSplash;
    }

    public void setPlayedSplash(boolean playedSplash) {
        this.playedSplash = playedSplash;
    }

    public boolean isPlayedNoNet() {
        return playedNoNet;
    }

    public void setPlayedNoNet(boolean playedNoNet) {
        this.playedNoNet = playedNoNet;
    }

    public boolean isPlayedError() {
        return playedError;
    }

    public void setPlayedError(boolean playedError) {
        this.playedError = playedError;
    }

    public boolean isPlayedSleepDay() {
        return playedSleepDay;
    }

    public void setPlayedSleepDay(boolean playedSleepDay) {
        this.playedSleepDay = playedSleepDay;
    }

    public boolean isPlayedSleepNight() {
        return playedSleepNight;
    }

    public void setPlayedSleepNight(boolean playedSleepNight) {
        this.playedSleepNight = playedSleepNight;
    }

    public boolean isPlayedWatchTime() {
        return playedWatchTime;
    }

    public void setPlayedWatchTime(boolean playedWatchTime) {
        this.playedWatchTime = playedWatchTime;
    }
}
