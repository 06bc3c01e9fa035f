package com.ralbetec.babybus.android.videocore.control;

import com.google.android.exoplayer2.q;

/**
 * 视频播放控制, VideoPlayerController实现
 *
 */
public interface VideoPlayer extends q.a_2,
        PlayerEngine,
        PlayPolicyListener,
        NetConnectStateListener {
}
