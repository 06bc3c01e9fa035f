/*
 * Decorates a RequestBody so that uploaded bytes are counted while OkHttp writes them. writeTo
 * pushes the delegate's bytes through a CountingSink. That sink adds up each chunk and, when
 * updateIntervalMs has passed or the count reaches the content length, posts one Runnable per
 * listener to the handler. Each Runnable fills the shared ProgressInfo and calls onProgress. A
 * write failure is passed to each listener's onError with the start time as the id, then rethrown
 * so the call still fails.
 */
package com.ralbetec.babybus.core.network.progress;

import android.os.Handler;
import android.os.SystemClock;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>描述：上传进度</p>
 */
public class ProgressRequestBody extends RequestBody {

    private BufferedSink bufferedSink;
    protected final RequestBody requestBody;
    protected final ProgressListener[] listeners;
    protected Handler handler;
    protected final ProgressInfo progressInfo;

    /**
     * The list is copied into an array here, so later changes to it do not reach this body; a null
     * list throws NullPointerException.
     */
    public ProgressRequestBody(Handler handler, RequestBody requestBody, List<ProgressListener> listeners) {
        this.requestBody = requestBody;
        this.listeners = listeners.toArray(new ProgressListener[listeners.size()]);
        this.handler = handler;
        // The start time is fixed when the body is wrapped, not when writing begins.
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1 when the delegate reports an unknown length, and also when it throws
        // IOException, which is printed and not propagated.
        long contentLength = -1L;
        try {
            contentLength = requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call counts over the sink it is given, so a body sent again on a retry or a
        // redirect goes to the new sink and is counted from zero.
        bufferedSink = Okio.buffer(new CountingSink(sink));
        try {
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // onError is called directly on the writing thread, not posted through the handler.
            for (ProgressListener listener : listeners) {
                listener.onError(progressInfo.getStartTime(), e);
            }
            // Rethrown so OkHttp still sees the failed write.
            throw e;
        }
    }

    /**
     * The counters live in the sink instance, so each writeTo call starts from zero.
     */
    protected final class CountingSink extends ForwardingSink {

        private long totalBytes;
        private long lastUpdateTime;
        private long intervalBytes;

        public CountingSink(Sink delegate) {
            super(delegate);
            totalBytes = 0L;
            // Starting at 0 means the first chunk always reports, because
            // SystemClock.elapsedRealtime() counts milliseconds since boot and is far past any
            // interval.
            lastUpdateTime = 0L;
            intervalBytes = 0L;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            try {
                // Forwards the chunk first, so bytes are counted only after the delegate has
                // accepted them.
                super.write(source, byteCount);
            } catch (IOException e) {
                e.printStackTrace();
                for (ProgressListener listener : listeners) {
                    listener.onError(progressInfo.getStartTime(), e);
                }
                throw e;
            }
            // The total is filled lazily on the first chunk. If contentLength() returns -1 it
            // stays -1 and is not queried again, and then only the timer triggers reports.
            if (progressInfo.getTotalBytes() == 0) {
                progressInfo.setTotalBytes(contentLength());
            }
            totalBytes += byteCount;
            intervalBytes += byteCount;
            if (listeners != null) {
                long curTime = SystemClock.elapsedRealtime();
                // 达到刷新间隔或已写完全部内容时才回调进度
                if ((curTime - lastUpdateTime) >= ProgressManager.updateIntervalMs || totalBytes == progressInfo.getTotalBytes()) {
                    // Copied into finals because the Runnable runs later on the handler's thread
                    // while these counters keep changing.
                    final long bytes = intervalBytes;
                    final long totalBytes = this.totalBytes;
                    final long tempTime = curTime - lastUpdateTime;
                    for (final ProgressListener listener : listeners) {
                        // Every listener shares the one ProgressInfo, and each Runnable overwrites
                        // its fields just before its own callback.
                        handler.post(new Runnable() {
                            public void run() {
                                progressInfo.setIntervalBytes(bytes);
                                progressInfo.setCurrentBytes(totalBytes);
                                progressInfo.setIntervalTime(tempTime);
                                // Done only when the cumulative count equals the total, so an
                                // unknown total of -1 never marks it done.
                                progressInfo.setDone(totalBytes == progressInfo.getTotalBytes());
                                listener.onProgress(progressInfo);
                            }
                        });
                    }
                    // Resetting after posting makes each report carry only the bytes since the
                    // previous one.
                    lastUpdateTime = curTime;
                    intervalBytes = 0;
                }
            }
        }
    }
}
