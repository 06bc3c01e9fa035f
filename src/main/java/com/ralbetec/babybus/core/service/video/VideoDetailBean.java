/*
 * Holds one video's details for Gson and Java serialization. Annotated fields are filled from the
 * capitalised JSON keys named in their annotations. The other fields carry no rename, so Gson maps
 * them by their own field names, and they hold local playback, download and list state. No method
 * validates or derives anything. Every accessor reads or writes one field directly, so callers
 * alone keep the fields consistent, for example videoFileLength with the file at videoCachePath.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseModel;

import java.io.Serializable;
import java.util.List;

public class VideoDetailBean extends BaseModel implements Serializable {

    @SerializedName("ID")
    private int videoId;//视频ID

    @SerializedName("Name")
    private String videoName;//视频名称

    @SerializedName("Img")
    private String videoImg;//视频封面

    @SerializedName("Url")
    private String url;//视频地址

    @SerializedName("MediaType")
    private int videoType;//视频类型

    @SerializedName("No")
    private String videoAllNo;//视频总集

    @SerializedName("PlayLen")
    private String videoPlayLen;//视频时长

    /**
     * The getter returns this array itself, not a copy, so changes made by a caller show up in
     * this bean.
     */
    @SerializedName("Resolution")
    private int[] videoResolution;//视频分辨率

    /**
     * The list is returned by reference as well, so callers share it with this bean.
     */
    @SerializedName("PolicyList")
    private List<VideoPolicyBean> videoPolicy;//视频Policy策略列表

    /**
     * No annotation, so this stays unset after parsing unless a JSON key named videoToken is
     * present.
     */
    private String videoToken;//视频token
    private String videoDefinition;//视频清晰度
    private String videoUrl;//视频播放地址
    /**
     * Along with videoCachePath, this mirrors the fields VideoCacheHelper checks, where a length
     * of zero or less causes the cache row to be pruned.
     */
    private long videoFileLength;//下载的视频总大小
    private String videoCachePath;//下载的视频路径
    /**
     * Starts false, as does isSelected by the Java default for boolean.
     */
    private boolean isSwitched = false;
    private boolean isSelected;//列表状态选择
    /**
     * Kept as a String, not an int.
     */
    private String position;
    /**
     * Starts at 1 and is only changed through setState.
     */
    private int state = 1;
    /**
     * Starts at 0 and is only changed through setProgress.
     */
    private int progress = 0;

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

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoAllNo() {
        return videoAllNo;
    }

    public void setVideoAllNo(String videoAllNo) {
        this.videoAllNo = videoAllNo;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
    }

    public int[] getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int[] videoResolution) {
        this.videoResolution = videoResolution;
    }

    public List<VideoPolicyBean> getVideoPolicy() {
        return videoPolicy;
    }

    public void setVideoPolicy(List<VideoPolicyBean> videoPolicy) {
        this.videoPolicy = videoPolicy;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void setSwitched(boolean switched) {
        isSwitched = switched;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
