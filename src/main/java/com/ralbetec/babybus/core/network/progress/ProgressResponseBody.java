/*
 * Decorates a ResponseBody so that downloaded bytes are counted as the caller reads them. source()
 * wraps the delegate's source once in a counting ForwardingSource. Each read adds up the bytes and
 * posts throttled snapshots per listener to the handler. Reaching end of stream (-1) forces a
 * final report. A read failure is sent to each listener's onError and then rethrown.
 */
package com.ralbetec.babybus.core.network.progress;

import android.os.Handler;
import android.os.SystemClock;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * <p>描述：下载进度</p>
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * Cached, so repeated source() calls return the same buffered source and the byte count is not
     * restarted.
     */
    private BufferedSource bufferedSource;
    protected final ResponseBody responseBody;
    protected final ProgressListener[] listeners;
    protected Handler handler;
    protected final ProgressInfo progressInfo;

    public ProgressResponseBody(Handler handler, ResponseBody responseBody, List<ProgressListener> listeners) {
        this.responseBody = responseBody;
        this.listeners = listeners.toArray(new ProgressListener[listeners.size()]);
        this.handler = handler;
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // Passes through the delegate's length, which is -1 when unknown.
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Wrapped only on the first call, so only one counting source exists per body.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // The counters belong to this anonymous source, so they persist across every read of
            // the body.
            private long totalBytes = 0L;
            private long lastUpdateTime = 0L;
            private long intervalBytes = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read;
                try {
                    read = super.read(sink, byteCount);
                } catch (IOException e) {
                    e.printStackTrace();
                    for (ProgressListener listener : listeners) {
                        // Errors go straight to the listeners on the reading thread before being
                        // rethrown.
                        listener.onError(progressInfo.getStartTime(), e);
                    }
                    throw e;
                }
                final long bytesRead = read;
                // The total is set lazily on the first read; if it is -1, the done test below can
                // never succeed.
                if (progressInfo.getTotalBytes() == 0) {
                    progressInfo.setTotalBytes(contentLength());
                }
                // The end-of-stream marker -1 counts as zero bytes.
                totalBytes += (bytesRead != -1 ? bytesRead : 0);
                intervalBytes += (bytesRead != -1 ? bytesRead : 0);
                if (listeners != null) {
                    long curTime = SystemClock.elapsedRealtime();
                    // End of stream always reports, even if the last report was only 10 ms
                    // earlier, so listeners see the final state.
                    if ((curTime - lastUpdateTime) >= ProgressManager.updateIntervalMs || bytesRead == -1 || totalBytes == progressInfo.getTotalBytes()) {
                        final long bytes = intervalBytes;
                        final long totalBytes = this.totalBytes;
                        final long tempTime = curTime - lastUpdateTime;
                        for (final ProgressListener listener : listeners) {
                            handler.post(new Runnable() {
                                public void run() {
                                    // An intervalBytes of -1 marks the end-of-stream report.
                                    progressInfo.setIntervalBytes(bytesRead != -1 ? bytes : -1);
                                    progressInfo.setCurrentBytes(totalBytes);
                                    progressInfo.setIntervalTime(tempTime);
                                    // Requires both end of stream and a matching total. If the
                                    // last chunk reaches the total, that report shows the full
                                    // count with done false, and done becomes true only on the
                                    // following -1 read.
                                    progressInfo.setDone(bytesRead == -1 && totalBytes == progressInfo.getTotalBytes());
                                    listener.onProgress(progressInfo);
                                }
                            });
                        }
                        lastUpdateTime = curTime;
                        intervalBytes = 0;
                    }
                }
                // Returns the delegate's result unchanged, including -1.
                return bytesRead;
            }
        };
    }
}
