/*
 * Stores one play-history entry as a LitePal row: the topic, column and album it came from, the
 * video's id, name, token, type and image, and when it was played. compareTo orders entries by
 * that date in ascending order, so sorting a list by natural order puts the earliest play first.
 * The selection flag is view state kept on the same object.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：播放记录，按日期排序</p>
 */
public class VideoRecordBean extends DataSupport implements Comparable<VideoRecordBean> {

    private int topicId;
    private int columnId;
    private String albumName;
    private int videoId;
    private String videoName;
    private String videoToken;
    private int videoType;
    private String videoImg;
    /**
     * Written through setDate and read only by compareTo; the class has no getter for it.
     */
    private long date;
    /**
     * Transient, so Java serialization and Gson leave it out; a freshly created or deserialized
     * entry starts unselected.
     */
    private transient boolean selected;

    public VideoRecordBean() {
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 按日期先后 */
    @Override
    public int compareTo(VideoRecordBean other) {
        // Long.compare gives the sign without the overflow that subtracting and casting to int
        // could cause. For example, date 100 sorts before date 200.
        return Long.compare(date, other.date);
    }
}
