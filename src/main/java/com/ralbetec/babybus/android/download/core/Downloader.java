/*
 * Download queue: start registers a task and submits it to a fixed thread pool, where download
 * retries transfer until it succeeds, runs out of attempts, or the task is no longer current. A
 * task counts as current while its Future is in running and its thread is not interrupted. pause
 * and removeTask take it out under the same lock that guards each write, which is how they stop a
 * transfer. Every state change is saved to DownloadDao while the task is registered, and is
 * reported to Callback.
 */
package com.ralbetec.babybus.android.download.core;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：下载队列：同时最多 taskLimit 个任务，经 HTTP 写入文件，断点处用 Range 续传；
 * 任务存入下载库，每次变化告诉 Callback</p>
 */
public class Downloader {

    public interface Callback {
        /** 状态变了（exception 为失败原因，否则为 null） */
        void onStateChanged(DownloadInfo info, String exception);

        /** 进度变了 */
        void onProgress(DownloadInfo info);
    }

    /**
     * Minimum gap between progress saves and callbacks; it also sets the window over which speed
     * is measured.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private final Map<String, Future<?>> running = new LinkedHashMap<>();
    private final DownloadDao dao;
    private final ExecutorService executor;
    private final OkHttpClient client = new OkHttpClient();
    private final int retryTimes;
    private final Callback callback;

    public Downloader(DownloadDao dao, int taskLimit, int retryTimes, Callback callback) {
        this.dao = dao;
        // Math.max keeps at least one thread when taskLimit is 0 or negative; extra tasks wait in
        // the pool's queue in the WAITING state.
        this.executor = Executors.newFixedThreadPool(Math.max(1, taskLimit));
        this.retryTimes = retryTimes;
        this.callback = callback;
    }

    public List<DownloadInfo> loadTasks() {
        return dao.loadAll();
    }

    /** 登记任务；中断时还没下完的（等待、开始、下载中）重新排队 */
    public synchronized void addTasks(List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            tasks.put(info.getSourceId(), info);
            DownloadTask.State state = info.getState();
            // FAILURE, CANCELLED and SUCCESS tasks are registered but not restarted.
            if (state == DownloadTask.State.WAITING || state == DownloadTask.State.STARTED || state == DownloadTask.State.LOADING) {
                start(info);
            }
        }
    }

    /** 停止任务，从队列和下载库中去掉，删除文件 */
    public synchronized void removeTask(DownloadInfo info) {
        // Stopping first, under the lock, means the worker writes nothing more before the file is
        // deleted; no state callback is sent for the removal.
        stop(info.getSourceId());
        tasks.remove(info.getSourceId());
        dao.delete(info);
        new File(info.getFileSavePath()).delete();
    }

    public synchronized DownloadInfo getTask(String sourceId) {
        return tasks.get(sourceId);
    }

    public synchronized List<DownloadInfo> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    /** 加入（或重新开始）一个任务，排队等待下载 */
    public synchronized void start(final DownloadInfo info) {
        if (running.containsKey(info.getSourceId())) {
            return;
        }
        tasks.put(info.getSourceId(), info);
        File file = new File(info.getFileSavePath());
        try {
            file.getParentFile().mkdirs();
            // Creating the file lets transfer read its length as the resume offset, which is 0 for
            // a new task.
            file.createNewFile();
        } catch (IOException e) {
            // the download itself reports the failure
        }
        changeState(info, DownloadTask.State.WAITING, null);
        // The Future is stored while this lock is held, and the worker's isCurrent check needs the
        // same lock, so the worker cannot find its task missing from running.
        running.put(info.getSourceId(), executor.submit(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }));
    }

    /** 登记一个已下完的任务（文件已在它的保存路径） */
    public synchronized void finish(DownloadInfo info) {
        tasks.put(info.getSourceId(), info);
        changeState(info, DownloadTask.State.SUCCESS, null);
    }

    /** 暂停：任务停下，状态为 CANCELLED，已下的部分保留 */
    public synchronized void pause(String sourceId) {
        DownloadInfo info = tasks.get(sourceId);
        // Only a task with a live Future becomes CANCELLED; pausing a finished or failed task
        // changes nothing.
        if (info != null && stop(sourceId)) {
            changeState(info, DownloadTask.State.CANCELLED, null);
        }
    }

    private synchronized boolean stop(String sourceId) {
        Future<?> future = running.remove(sourceId);
        if (future != null) {
            // cancel(true) interrupts a running worker, which isCurrent then sees, and keeps a
            // queued task from starting.
            future.cancel(true);
        }
        return future != null;
    }

    private synchronized boolean isCurrent(DownloadInfo info) {
        return running.containsKey(info.getSourceId()) && !Thread.currentThread().isInterrupted();
    }

    private void download(DownloadInfo info) {
        String error = null;
        // For example, retryTimes 2 allows up to three attempts, and each retry resumes from the
        // file's length at that moment.
        for (int attempt = 0; attempt <= retryTimes && isCurrent(info); attempt++) {
            try {
                transfer(info);
                error = null;
                break;
            } catch (IOException e) {
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
        }
        synchronized (this) {
            // After a pause or removal, the final state is left to those calls, so CANCELLED is
            // not overwritten.
            if (!isCurrent(info)) {
                return;
            }
            running.remove(info.getSourceId());
            if (error != null) {
                changeState(info, DownloadTask.State.FAILURE, error);
            } else {
                info.setSpeed(0);
                changeState(info, DownloadTask.State.SUCCESS, null);
            }
        }
    }

    /** 从文件已有的长度接着下载到文件末尾 */
    private void transfer(DownloadInfo info) throws IOException {
        File file = new File(info.getFileSavePath());
        long offset = file.length();
        advance(info, DownloadTask.State.STARTED);
        Request.Builder request = new Request.Builder().url(info.getUrl());
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // The server refuses a range that starts at the end; if the file already holds the
            // known length, for example 1000 of 1000 bytes, the task counts as complete.
            if (response.code() == 416 && offset > 0 && offset == info.getFileLength()) {
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Any success other than 206 means the range was not honoured, so the download
            // restarts from byte 0.
            if (response.code() != 206) {
                offset = 0;
            }
            long length = response.body().contentLength();
            // For example, an offset of 400 plus a 600-byte body gives 1000; an unknown body
            // length stores -1.
            info.setFileLength(length < 0 ? -1 : offset + length);
            info.setProgress(offset);
            advance(info, DownloadTask.State.LOADING);
            try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to the offset drops the old bytes when the download restarts from 0.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastBytes = offset;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    synchronized (this) {
                        // after pause or remove returns, nothing more is written
                        if (!isCurrent(info)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        info.setProgress(info.getProgress() + read);
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        info.setSpeed((info.getProgress() - lastBytes) * 1000 / (now - lastTime));
                        lastTime = now;
                        lastBytes = info.getProgress();
                        dao.save(info);
                        callback.onProgress(info);
                    }
                }
            }
            if (info.getFileLength() < 0) {
                info.setFileLength(info.getProgress());
            }
        }
    }

    /** 仍在下载的任务才改状态（暂停或删除后不再改） */
    private synchronized void advance(DownloadInfo info, DownloadTask.State state) {
        if (running.containsKey(info.getSourceId())) {
            changeState(info, state, null);
        }
    }

    private synchronized void changeState(DownloadInfo info, DownloadTask.State state, String exception) {
        info.setState(state);
        // After removeTask the id is unregistered, so later state changes are not saved and the
        // deleted row is not recreated.
        if (tasks.containsKey(info.getSourceId())) {
            dao.save(info);
        }
        callback.onStateChanged(info, exception);
    }

    public void shutdown() {
        executor.shutdownNow();
        dao.close();
    }
}
