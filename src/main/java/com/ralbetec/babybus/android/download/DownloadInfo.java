/*
 * Mutable record of one download task, saved to and read back from DownloadDao field by field;
 * download threads update state, length, progress and speed while the main thread reads them from
 * events.
 */
package com.ralbetec.babybus.android.download;

import com.ralbetec.babybus.android.download.core.task.DownloadTask;

/**
 * <p>描述：一个下载任务的信息，存在下载库中</p>
 */
public class DownloadInfo {

    /**
     * Stored by constant name, so renaming a constant makes loading existing rows throw.
     */
    public enum Type {
        VIDEO
    }

    /**
     * Key of Downloader's task map and primary key of the database row, so two infos with the same
     * id replace each other.
     */
    private String sourceId;
    private Type type = Type.VIDEO;
    /**
     * These fields are volatile because download threads write them and the main thread reads them
     * without taking a lock.
     */
    private volatile DownloadTask.State state = DownloadTask.State.WAITING;
    private String url;
    private String fileSavePath;
    /**
     * Stays -1 while the server sends no length, and is set to the received byte count when the
     * transfer ends.
     */
    private volatile long fileLength;
    /**
     * Bytes in the file, including any resumed part; for example, 400 bytes already on disk plus
     * 600 received gives 1000.
     */
    private volatile long progress;
    /**
     * Bytes per second, recomputed about every 500 ms and reset to 0 on success; it is not saved
     * in the database.
     */
    private volatile long speed;
    private String videoToken;
    private String videoName;
    private String iconPath;
    private int videoType;
    private String videoDefinition;
    /**
     * Milliseconds since the epoch; DownloadDao.loadAll sorts by it.
     */
    private long createTime;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public DownloadTask.State getState() {
        return state;
    }

    public void setState(DownloadTask.State state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
