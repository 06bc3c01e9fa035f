package com.ralbetec.babybus.android.download.core.state;

/**
 * <p>描述：下载任务的状态（见 DownloadTask.State）</p>
 */
public interface DownloadState {
}
