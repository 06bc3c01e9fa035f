package com.ralbetec.babybus.android.videocore.control;

import com.google.android.exoplayer2.Player;

/**
 * 视频播放控制, VideoPlayerController实现
 *
 */
public interface VideoPlayer extends Player.EventListener,
        PlayerEngine,
        PlayPolicyListener,
        NetConnectStateListener {
}
