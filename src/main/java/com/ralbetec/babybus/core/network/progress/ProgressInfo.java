/*
 * Holds one transfer's progress snapshot and can be passed through a Parcel. The snapshot covers
 * the start time, the bytes moved so far, the expected total, the bytes and milliseconds since the
 * previous report, and a finished flag. The setters are package-private, so only the counting
 * request and response bodies in this package fill it in. Outside the package, only the total and
 * the start time can be read.
 */
package com.ralbetec.babybus.core.network.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：上传下载进度信息</p>
 */
public class ProgressInfo implements Parcelable {

    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads the fields back
     * in the order writeToParcel wrote them.
     */
    public static final Creator<ProgressInfo> CREATOR = new Creator<ProgressInfo>() {
        @Override
        public ProgressInfo[] newArray(int size) {
            return new ProgressInfo[size];
        }

        @Override
        public ProgressInfo createFromParcel(Parcel in) {
            return new ProgressInfo(in);
        }
    };

    private long startTime;
    private long currentBytes;
    private long totalBytes;
    private long intervalTime;
    private long intervalBytes;
    private boolean done;

    /**
     * The counting bodies pass System.currentTimeMillis() here, and the same value is later handed
     * to onError as the transfer's id.
     */
    public ProgressInfo(long startTime) {
        this.startTime = startTime;
    }

    void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    void setIntervalBytes(long intervalBytes) {
        this.intervalBytes = intervalBytes;
    }

    void setDone(boolean done) {
        this.done = done;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor: current, total,
        // interval time, interval bytes, start time, then done.
        dest.writeLong(this.currentBytes);
        dest.writeLong(this.totalBytes);
        dest.writeLong(this.intervalTime);
        dest.writeLong(this.intervalBytes);
        dest.writeLong(this.startTime);
        // A boolean is stored as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.done ? (byte) 1 : (byte) 0);
    }

    protected ProgressInfo(Parcel in) {
        this.currentBytes = in.readLong();
        this.totalBytes = in.readLong();
        this.intervalTime = in.readLong();
        this.intervalBytes = in.readLong();
        this.startTime = in.readLong();
        this.done = in.readByte() != 0;
    }
}
