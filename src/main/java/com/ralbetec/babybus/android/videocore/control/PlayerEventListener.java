package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.exception.PlayerException;

/**
 * Player events for the screen: state 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface PlayerEventListener {
    void onPlayerError(int errorCount, PlayerException error);

    /**
     * Download speed in kB/s while loading.
     */
    void onNetSpeedChanged(double downloadSpeed);

    void onPlayStateChanged(int playbackState);

    void onTracksChanged();
}
