/*
 * Singleton facade over Downloader. Builder.init builds a Downloader with its database, thread
 * count and retry count, loads the saved tasks, and either hands them to the listener or re-adds
 * them itself. Later calls look up, start, pause and remove tasks by source id, all synchronized
 * on the manager. Every state or progress change goes first to the optional listener on the
 * calling thread, then as a DownloadEvent posted to the main looper.
 */
package com.ralbetec.babybus.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.download.core.DownloadDao;
import com.ralbetec.babybus.android.download.core.Downloader;
import com.ralbetec.babybus.android.download.core.state.DownloadState;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.core.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：下载管理：由 Builder 初始化（下载库、保存目录、同时下载数），按视频 id 查询、暂停、删除任务，
 * 每次变化在主线程发出 DownloadEvent</p>
 */
public class DownloadManager {

    /**
     * onTaskStateChanged runs while the Downloader's lock is held, on whichever thread changed the
     * state, and onTaskUpdated runs on a download thread, so neither should block.
     */
    public interface OnDownloadListener {
        /** 下载库中的任务已读出（filterList 为未完成的任务），由使用者交给 downloader.addTasks */
        void onTasksLoaded(Downloader downloader, List<DownloadInfo> taskList, List<DownloadInfo> filterList);

        void onTaskUpdated(DownloadInfo taskInfo);

        void onTaskStateChanged(DownloadInfo taskInfo, DownloadState state, String exception);
    }

    /**
     * The instance is created when Holder is first loaded, so class initialization makes it one
     * per process without explicit locking.
     */
    public static class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Downloader downloader;
    private OnDownloadListener listener;
    private String savePath;

    private DownloadManager() {
    }

    /**
     * Calling init again shuts down the previous Downloader, which interrupts its transfers and
     * closes its database, and then replaces savePath and listener.
     */
    private synchronized void init(Builder builder) {
        if (downloader != null) {
            downloader.shutdown();
        }
        Context context = AppContext.getContext();
        savePath = builder.savePath;
        listener = builder.listener;
        downloader = new Downloader(new DownloadDao(context, builder.dbName, builder.dbVersion),
                builder.taskLimit, builder.retryTimes, new Downloader.Callback() {
            @Override
            public void onStateChanged(DownloadInfo info, String exception) {
                if (listener != null) {
                    listener.onTaskStateChanged(info, info.getState(), exception);
                }
                post(info);
            }

            @Override
            public void onProgress(DownloadInfo info) {
                if (listener != null) {
                    listener.onTaskUpdated(info);
                }
                post(info);
            }
        });
        List<DownloadInfo> tasks = downloader.loadTasks();
        List<DownloadInfo> unfinished = new ArrayList<>();
        for (DownloadInfo info : tasks) {
            if (info.getState() != DownloadTask.State.SUCCESS) {
                unfinished.add(info);
            }
        }
        // With a listener, that listener must call addTasks itself or no saved task is registered;
        // without one, every saved task is registered, and those stopped while waiting or
        // downloading restart.
        if (listener != null) {
            listener.onTasksLoaded(downloader, tasks, unfinished);
        } else {
            downloader.addTasks(tasks);
        }
    }

    /**
     * The same info object is posted, so a subscriber sees its latest values rather than a
     * snapshot.
     */
    private void post(final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DownloadEvent(info));
            }
        });
    }

    /** 下载一个视频：已有的任务接着下，新的任务存到当前的保存目录 */
    public synchronized void download(DownloadInfo info) {
        // An existing task with the same source id wins and the passed info's fields are ignored;
        // starting a task that is already running does nothing.
        DownloadInfo existing = getDownloadInfo(info.getSourceId());
        if (existing != null) {
            info = existing;
        } else {
            // Path and createTime are set only for new tasks, so a resumed task keeps its original
            // file and list position.
            info.setFileSavePath(fileOf(info).getPath());
            info.setCreateTime(System.currentTimeMillis());
        }
        downloader.start(info);
    }

    /** 把本机已有的视频文件移到保存目录，作为下完的任务 */
    public synchronized void addCompleted(DownloadInfo info, File file) throws IOException {
        File target = fileOf(info);
        target.getParentFile().mkdirs();
        // renameTo fails across file systems, so the fallback copies the file, replacing anything
        // at the target, and then deletes the source.
        if (!file.renameTo(target)) {
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            file.delete();
        }
        info.setFileSavePath(target.getPath());
        info.setFileLength(target.length());
        info.setProgress(target.length());
        info.setCreateTime(System.currentTimeMillis());
        downloader.finish(info);
    }

    /** 任务在当前保存目录中的文件 */
    private File fileOf(DownloadInfo info) {
        // For example, savePath /data/v and source id 42 give /data/v/42.mp4; two infos with the
        // same id share one file.
        return new File(savePath, info.getSourceId() + ".mp4");
    }

    public synchronized DownloadInfo getDownloadInfo(String sourceId) {
        return downloader == null ? null : downloader.getTask(sourceId);
    }

    /** 该类型的任务，按加入的先后 */
    public synchronized List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type) {
        // A fresh list is returned, so callers may change it; the order follows Downloader's map,
        // where re-putting an existing id keeps its first position.
        List<DownloadInfo> list = new ArrayList<>();
        if (downloader != null) {
            for (DownloadInfo info : downloader.getTasks()) {
                if (info.getType() == type) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public synchronized void pause(String sourceId) {
        if (downloader != null) {
            downloader.pause(sourceId);
        }
    }

    /** 删除任务及其文件 */
    public synchronized void removeDownload(DownloadInfo info) {
        if (downloader != null && info != null) {
            downloader.removeTask(info);
        }
    }

    /** 之后的新任务存到这个目录，已有的任务不变 */
    public synchronized void updateDownloadPath(String path) {
        savePath = path;
    }

    public static class Builder {

        private String dbName;
        private int dbVersion;
        private String savePath;
        /**
         * taskLimit defaults to 1 and retryTimes to 0, which means one attempt per start.
         */
        private int taskLimit = 1;
        private int retryTimes;
        private OnDownloadListener listener;

        public static Builder create() {
            return new Builder();
        }

        public Builder dbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public Builder dbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * @param taskLimit  同时下载的任务数
         * @param retryTimes 失败后重试的次数
         */
        public Builder taskLimits(int taskLimit, int retryTimes) {
            this.taskLimit = taskLimit;
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder listener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * download and addCompleted use the Downloader without a null check, so this must run
         * before them.
         */
        public void init() {
            Holder.INSTANCE.init(this);
        }
    }
}
