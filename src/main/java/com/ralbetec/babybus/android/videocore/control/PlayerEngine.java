package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;

/**
 * 视频播放引擎接口, 目前实现类为ExoPlayerEngine
 */
public interface PlayerEngine {

    /**
     * 绑定视频播放器播放器
     */
    void attachView(SimpleExoPlayerView playerView);

    /**
     * 是否播放器已准备就绪
     */
    boolean isPrepared();

    /**
     * 获取加载缓冲百分比
     */
    int getBufferPercent();


    /**
     * 加载视频
     */
    void setDataSource(String dataSourceUrl);
    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 是否正在播放中
     */
    boolean isPlaying();

    /**
     * 设置播放的进度
     */
    void seekTo(long milliSeconds);

    /**
     * 当前播放进度
     */
    long getCurrentPosition();

    /**
     * 视频长度
     */
    long getDuration();

    /**
     * 播放状态: 1 空闲, 2 缓冲, 3 就绪, 4 结束
     */
    int getPlaybackState();

    /**
     * 释放资源
     */
    void release();
}
