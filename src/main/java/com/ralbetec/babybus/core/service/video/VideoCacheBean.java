/*
 * Holds one video that was cached while it played. It extends LitePal's DataSupport, so each
 * instance maps to a database row that can be saved and deleted. All fields are set in the
 * constructor and the class has no setters.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：边看边缓存的视频文件</p>
 */
public class VideoCacheBean extends DataSupport {

    private int videoId;
    private String videoName;
    private String videoImg;
    private int videoType;
    private String videoDefinition;
    /**
     * Absolute path of the cached file. VideoPlayLauncher checks that this file exists before
     * handing it to the download manager; if the file is gone, it falls back to the resume or
     * new-download paths.
     */
    private String videoCachePath;
    private long videoFileLength;
    private long date;

    public VideoCacheBean(int videoId, String videoName, String videoImg, int videoType, String videoDefinition, String videoCachePath, long videoFileLength, long date) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }
}
