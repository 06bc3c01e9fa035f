/*
 * Receives throttled progress snapshots and transfer failures, keyed by start time.
 */
package com.ralbetec.babybus.core.network.progress;

/**
 * <p>描述：进度回调</p>
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
