/*
 * Holds the task state enum; the constant names are stored in the database, so renaming one breaks
 * loading saved rows.
 */
package com.ralbetec.babybus.android.download.core.task;

import com.ralbetec.babybus.android.download.core.state.DownloadState;

/**
 * <p>描述：下载任务</p>
 */
public class DownloadTask {

    /**
     * 等待、已开始、下载中、失败、已暂停（取消）、完成
     */
    public enum State implements DownloadState {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }
}
