/*
 * Holds an album's name, summary and media list, which Gson fills from the Name, Desc and
 * MediaList keys.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.List;

/**
 * description: 专辑详情
 */
public class VideoAlbumDetailBean {
    @SerializedName("Name")
    private String albumName;
    @SerializedName("Desc")
    private String summary;
    @SerializedName("MediaList")
    private List<VideoDetailBean> list;

    public String getAlbumName() {
        return albumName;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Null when the response has no MediaList key, so check it before iterating.
     */
    public List<VideoDetailBean> getList() {
        return list;
    }
}
