/*
 * Models one row of the search result list as a MultiTypeItem, so getItemType's value picks the
 * row's layout in BaseMultiItemQuickAdapter. Header and end-note rows come from the two-argument
 * constructor. Topic and video rows are built with the empty constructor and filled through
 * setters. getType, setType and getItemType all share the single type field.
 */
package com.ralbetec.babybus.android.search.bean;

import com.ralbetec.babybus.core.adapter.entity.MultiTypeItem;

/**
 * 搜索结果中的一行：type 0 分组标题，1 专辑，2 视频，3 结尾提示
 */
public class VideoSearchBean implements MultiTypeItem {
    private String header;
    // only a header given 0 shows the top spacing
    private int flagPosition = -1;
    private int topicId;
    private String topicName;
    private String topicImg;
    private int imgType;
    private String topicDescribe;
    private int topicType;
    private int type;
    private int videoId;
    private int videoType;
    private String videoName;
    private int topicCurrentNo;

    public VideoSearchBean() {
    }

    /**
     * Only header and type are set, so the other fields keep their defaults: null strings, 0 ints
     * and flagPosition -1.
     */
    public VideoSearchBean(String header, int type) {
        this.header = header;
        this.type = type;
    }

    /**
     * BaseMultiItemQuickAdapter calls this to choose the layout, so every value given to type must
     * be registered there with addItemType.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public int getFlagPosition() {
        return flagPosition;
    }

    public void setFlagPosition(int flagPosition) {
        this.flagPosition = flagPosition;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getType() {
        return type;
    }

    /**
     * Writes the same field that getItemType returns, so it changes the row's layout once the
     * adapter rebinds it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getTopicCurrentNo() {
        return topicCurrentNo;
    }

    public void setTopicCurrentNo(int topicCurrentNo) {
        this.topicCurrentNo = topicCurrentNo;
    }
}
