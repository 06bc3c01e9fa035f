/*
 * Carries the live DownloadInfo to EventBus subscribers; it is the same object that the downloader
 * keeps updating.
 */
package com.ralbetec.babybus.android.download;

/**
 * <p>描述：下载任务有变化（状态或进度），在主线程经 EventBus 发出</p>
 */
public class DownloadEvent {

    public final DownloadInfo downloadInfo;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
