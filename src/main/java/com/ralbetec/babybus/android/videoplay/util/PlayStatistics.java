/*
 * Sends play page analytics events through ActivityLifecycleManager. The labels are built from the
 * video, album or special the page was opened for. The album fields come from the long
 * constructor; the short one leaves them unset, and setAlbumType can fill albumType later.
 * albumType is passed to PlayUtils.isAlbumSource to choose between album events and special
 * events. firstPlay makes reportEnterPlaying send its events only once per instance.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.util.NetworkUtils;

/**
 * 类功能：播放页数据统计相关类
 */

public class PlayStatistics {
    private Context context;
    private String specialId;
    private String subjectName;
    private int albumId;
    /**
     * This is true from construction until the first reportEnterPlaying call.
     */
    private boolean firstPlay;
    private String albumType; // 专辑类型

    public PlayStatistics(Context context) {
        this.firstPlay = true;
        this.context = context.getApplicationContext();
    }

    public PlayStatistics(Context context, String specialId, String subjectName, int albumId, String albumType) {
        this.firstPlay = true;

        this.context = context.getApplicationContext();
        this.specialId = specialId;
        this.subjectName = subjectName;
        this.albumId = albumId;
        this.albumType = albumType;
    }

    /**
     * PlayUtils.isAlbumSource switches on this string. It must therefore be non-null before any
     * report method that checks it is called.
     */
    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    /**
     * 上报播放完毕事件
     *
     * @param videoDetailBean
     */
    public void reportPlayComplete(VideoDetailBean videoDetailBean) {

        if (videoDetailBean != null) {
            int videoType = videoDetailBean.getVideoType();
            int videoId = videoDetailBean.getVideoId();
            String videoName = videoDetailBean.getVideoName();
            // Type 1 maps to p003 and type 2 maps to p005. Other types skip this event but still
            // send the album or special event below. For example, video 12 named "abc" gets the
            // label "12_abc".
            switch (videoType) {
                case 1:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p003", "single_play_complete", videoId + "_" + videoName);
                    break;
                case 2:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p005", "single_play_complete", videoId + "_" + videoName);
                    break;
            }

            // Album sources are labelled "albumId_albumType". Other sources are labelled with the
            // specialId.
            if (PlayUtils.isAlbumSource(albumType)) {
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p011", "album_play", albumId + "_" + albumType);
            } else {
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p011", "special_play", specialId);
            }
        }
    }

    /**
     * 上报单个播放事件
     */
    public void reportSinglePlay(VideoDetailBean videoDetailBean) {
        if (videoDetailBean != null) {
            int videoType = videoDetailBean.getVideoType();
            int videoId = videoDetailBean.getVideoId();
            String videoName = videoDetailBean.getVideoName();
            // This uses the same type mapping as reportPlayComplete, but with the events p002 and
            // p004.
            switch (videoType) {
                case 1:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p002", "single_play", videoId + "_" + videoName);
                    break;
                case 2:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p004", "single_play", videoId + "_" + videoName);
                    break;
            }
        }
    }

    /**
     * 上报进入播放页
     */
    public void reportEnterPlaying() {
        // Non-album sources skip p001 but still send the c004 enter_into_playing event. Later
        // calls send nothing.
        if (firstPlay) {
            if (PlayUtils.isAlbumSource(albumType)) {
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p001", "album_play", albumId + "_" + albumType);
            }
            reportEvent("enter_into_playing", specialId);
            firstPlay = false;
        }
    }

    /**
     * 上报播放错误
     *
     * @param policyType 出错时所用策略的序号
     */
    public void reportPlayError(int policyType) {
        // Only backup policies 1 and 2 report, and both send the same p014 label. The default
        // policy (0) sends nothing.
        switch (policyType) {
            case 1:
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                ActivityLifecycleManager.getInstance().onEvent(context, "p015", "play1_error");
                break;
            case 2:
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                ActivityLifecycleManager.getInstance().onEvent(context, "p016", "play2_error");
                break;
        }
    }

    /**
     * 上报开始播放时的数据<br/>
     *
     * @param fromDownload 从下载中获取
     * @param fromCache 从缓存中获取
     * @param policyType 视频URL获取的方式（策略序号）
     */
    public void reportPlayStart(boolean fromDownload, boolean fromCache, int policyType) {
        // The download check comes first, so a video that is both downloaded and cached is
        // reported only as downloaded.
        if (fromDownload) {
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p007", "video_source", "播放已下载的视频");
        } else if (fromCache) {
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p007", "video_source", "播放已缓存的视频");
        }

        if (PlayUtils.isAlbumSource(albumType)) {
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p010", "album_click", albumId + "_" + albumType);

            String netType = NetworkUtils.getNetworkType();
            // Network type "1" is reported as Wi-Fi, and "2" to "4" as mobile data. Any other
            // value sends no network event.
            if ("1".equals(netType)) {
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p007", "video_source", "使用WIFI播放的视频");
            } else if ("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p007", "video_source", "使用流量播放的视频");
            }

            // Policy 0 is the first request and 1 and 2 are the backup policies. Any other value
            // sends nothing.
            switch (policyType) {
                case 0:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p013", "play_success", "第一次请求成功");
                    break;
                case 1:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p013", "play_success", "备选策略1执行成功");
                    break;
                case 2:
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p013", "play_success", "备选策略2执行成功");
                    break;
            }
        } else {
            // Non-album sources send only this click event. The network and policy events are
            // skipped.
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p010", "special_click", specialId);
        }
    }

    /**
     * 缓存事件上报
     *
     * @param albumName
     * @param bean
     */
    public void reportCacheEvent(String albumName, VideoDetailBean bean) {
        if(bean != null){
            // Here the id and the name are joined with no separator, so video 12 named "abc" gives
            // "12abc". Album names other than these two send nothing.
            if("儿歌".equals(albumName)){
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p019", "song_cache", bean.getVideoId() + bean.getVideoName());
            } else if("动画".equals(albumName)){
                ActivityLifecycleManager.getInstance().onEventWithLabel(context, "p019", "animation_cache", bean.getVideoId() + bean.getVideoName());
            }
        }
    }

    public void reportEvent(String tag, String label) {

        // This is a generic c004 event that takes any tag and label. reportEnterPlaying also uses
        // it.
        ActivityLifecycleManager.getInstance().onEventWithLabel(context, "c004", tag, label);
    }

    public void reportPlayPage(String label) {
        ActivityLifecycleManager.getInstance().onEventWithLabel(context, "A001", "play_page", label);
    }
}
