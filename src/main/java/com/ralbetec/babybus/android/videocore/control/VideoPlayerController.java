/*
 * Coordinates an ExoPlayerEngine, a PlayPolicyScheduler and a NetControlImpl behind the
 * VideoPlayer interface and acts as the listener for all three. Construction already registers the
 * connectivity receiver, so release must be called to unregister it. Player state changes drive
 * the rest. Ready with play requested starts the policy countdown and ends speed sampling,
 * buffering starts sampling once a PlayerEventListener is set, and any state without play
 * requested stops the countdown. Time-up interrupts the expiring item, connectivity changes pause
 * the policy and are forwarded, and player errors become coded PlayerExceptions for the outside
 * listener.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.babybus.core.util.LogUtil;

/**
 * Ties the engine, the play-time policies and network monitoring together. Player events arrive
 * through the Player.EventListener callbacks.
 */
public class VideoPlayerController implements VideoPlayer {

    /**
     * Set only by setPlayerEventListener. It gates the speed sampling that buffering triggers.
     */
    private boolean policyEnabled = false;
    /**
     * Counts failures since the last setDataSource. Example: the second error on the same URL is
     * reported with a count of 2.
     */
    private int errorCount = 0;
    private int remainingTime;//剩余可播放时间
    private Context context;
    private PlayerEngine playerEngine;
    private PlayPolicy policyScheduler;
    private NetControl netControl;

    private PlayerEventListener playerListener;
    private NetConnectStateListener netConnectListener;
    private PlayPolicyItem currentPolicy;

    public VideoPlayerController(Context context) {
        this.context = context;
        // Passing this makes the controller the ExoPlayer event listener once attachView builds
        // the player.
        this.playerEngine = new ExoPlayerEngine(context, this);
        this.policyScheduler = new PlayPolicyScheduler();
        this.policyScheduler.setPolicyListener(this);
        this.netControl = new NetControlImpl();
        this.netControl.register(this.context);
        this.netControl.setOnNetConnectStateChangeListener(this);
    }

    public void addPolicies(PlayPolicyItem... policies) {
        this.policyScheduler.addPolicies(policies);
    }

    public void setPolicy(PlayPolicyItem playPolicyItem) {
        policyScheduler.setCurrentPolicyItem(playPolicyItem);
    }

    public void setOnNetConnectStateChangeListener(NetConnectStateListener listener) {
        this.netConnectListener = listener;
    }

    @Override
    public void onNetConnectChanged() {
        // Interrupts the current policy item if its countdown still has time, before the outside
        // listener hears of the change.
        policyScheduler.pause();
        if (netConnectListener != null) {
            netConnectListener.onNetConnectChanged();
        }
    }

    @Override
    public void onPolicyTimeUp(PlayPolicyItem playPolicyItem) {
        // The scheduler has already disposed its timer and reported elapsed time before this runs,
        // so interrupting the item is the only reaction here.
        if (playPolicyItem != null) {
            playPolicyItem.onInterrupt();
        }
    }

    @Override
    public void attachView(SimpleExoPlayerView playerView) {
        playerEngine.attachView(playerView);
    }

    @Override
    public boolean isPrepared() {
        return playerEngine.isPrepared();
    }

    @Override
    public int getBufferPercent() {
        return playerEngine.getBufferPercent();
    }

    @Override
    public void setDataSource(String playUrl) {
        errorCount = 0;
        playerEngine.setDataSource(playUrl);
        // 视频载入, 开始监测网速
        netControl.startNetSpeedMonitor();
    }

    // 判断当前可用的 PlayPolicyItem，将其保存,
    // 是否可以播放,与该 PlayPolicyItem 的剩余可用时间有关
    public boolean isCanPlayByPolicy() {
        LogUtil.log("zzzz", "-----isCanPlayByPolicy-----");
        // start also launches the countdown when it selects a new item, so this check begins
        // timing. It returns true when no policy exists. An item with 0 ms or less returns false,
        // yet its countdown still runs and fires time-up a second later.
        currentPolicy = policyScheduler.start();
        if (currentPolicy != null) {
            remainingTime = currentPolicy.getRemainingMillis();
            if (remainingTime <= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void play() {
        LogUtil.log("zzzz", "-----playStart-----");
        playerEngine.play();
    }

    @Override
    public void pause() {
        Log.e("zzzz", "-----playPause-----");
        // 视频暂停播放, 停止监测网速
        netControl.stopNetSpeedMonitor();
        // Clearing play-when-ready makes the player report a state change with playWhenReady
        // false, which stops the policy countdown.
        playerEngine.pause();
    }

    @Override
    public void stop() {
        // 视频停止, 停止监测网速
        netControl.stopNetSpeedMonitor();
        playerEngine.stop();
    }

    @Override
    public boolean isPlaying() {
        return playerEngine.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        playerEngine.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return playerEngine.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerEngine.getDuration();
    }

    @Override
    public int getPlaybackState() {
        return playerEngine.getPlaybackState();
    }

    @Override
    public void release() {
        Log.e("zzzz", "-----releasePlayer-----");
        // Stopping the policies reports elapsed time to interruptible items. The receiver is then
        // unregistered and the player freed.
        policyScheduler.stop();
        netControl.release();
        playerEngine.release();
    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
        // 数据缓冲中触发
        Log.e("test", "onLoadingChanged: isLoading=" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            LogUtil.log("zzzz", "-----onPlayerStateChanged-----start");
            // Buffering triggers sampling only after setPlayerEventListener. A run already in
            // progress is not restarted, because of the monitoring flag.
            if (playbackState == Player.STATE_BUFFERING && policyEnabled) {
                // 状态为缓冲, 开始监听网速
                netControl.startNetSpeedMonitor();
            }
            // start returns early while a selection has time left, so repeated ready events, such
            // as after each rebuffer, keep one countdown running.
            if (playbackState == Player.STATE_READY) {
                // 在这里启动计时
                policyScheduler.start();
                // 状态为ready时(可播放), 停止监听网速
                netControl.stopNetSpeedMonitor();
            }
        } else {
            // 不再播放, 停止计时
            policyScheduler.stop();
        }
        // Every state is forwarded, whether or not play is requested.
        if (playerListener != null) {
            playerListener.onPlayStateChanged(playbackState);
        }
        Log.e("test", "onPlayerStateChanged: playWhenReady= " + playWhenReady + " , playbackState= " + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.e("test", "onRepeatModeChanged: repeatMode= " + repeatMode);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.e("test", "onPositionDiscontinuity: ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.e("test", "onPlaybackParametersChanged: ");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.e("test", "onTimelineChanged: ");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("test", "onPlayerError: " + error.getMessage() + "_" + error.type);
        errorCount += 1;
        int errorCode;
        // Only source and renderer errors get their own codes. Every other type reports 2009.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                errorCode = 2001;
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                errorCode = 2002;
                break;
            default:
                errorCode = 2009;
                break;
        }
        // The exception carries only the code. The original message and cause are not passed on,
        // and nothing is sent when no listener is set.
        PlayerException ex = new PlayerException("Video Play failed!!!");
        ex.setErrorCode(errorCode);
        if (playerListener != null) {
            playerListener.onPlayerError(errorCount, ex);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.e("test", "onTracksChanged: " + trackGroups.length + "_" + trackSelections.length);
        if (playerListener != null) {
            playerListener.onTracksChanged();
        }
    }

    /**
     * Also makes this listener the speed listener, so it receives the KB/s values from
     * NetControlImpl, and enables sampling on buffering.
     */
    public void setPlayerEventListener(PlayerEventListener listener) {
        policyEnabled = true;
        this.playerListener = listener;
        this.netControl.setSpeedListener(listener);
    }
}
