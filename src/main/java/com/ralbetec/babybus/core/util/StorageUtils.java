/*
 * Finds the app's storage directories and the free and total space there, all through the shared
 * application context. getBasePath prefers the external files directory and falls back to internal
 * files, and both space methods measure whichever it resolves to. getStorageList walks every
 * external files directory the platform returns and marks each one as removable or not.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralbetec.babybus.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：存储目录</p>
 */
public class StorageUtils {

    /** 应用的外部文件目录，以 / 结尾 */
    public static String getBasePath() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, which sends files
        // to internal storage instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator;
    }

    public static String getExternalCacheDir() {
        File dir = AppContext.getContext().getExternalCacheDir();
        // Null when no external cache directory is available.
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getInternalCacheDir() {
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }

    /** 应用所在存储的可用字节数 */
    public static long getAvailableSize() {
        return new StatFs(getBasePath()).getAvailableBytes();
    }

    /** 应用所在存储的总字节数 */
    public static long getTotalSize() {
        return new StatFs(getBasePath()).getTotalBytes();
    }

    public enum StorageType {
        ALL, REMOVABLE
    }

    public static class StorageInfo {

        public final String path;
        public final boolean removable;

        StorageInfo(String path, boolean removable) {
            this.path = path;
            this.removable = removable;
        }
    }

    /** 应用在各存储上的文件目录（REMOVABLE 只要 SD 卡） */
    public static List<StorageInfo> getStorageList(StorageType type) {
        List<StorageInfo> list = new ArrayList<>();
        for (File dir : AppContext.getContext().getExternalFilesDirs(null)) {
            // Volumes that are not currently available come back as null entries and are skipped.
            if (dir == null) continue;
            boolean removable = Environment.isExternalStorageRemovable(dir);
            // ALL keeps every volume; REMOVABLE keeps only the ones the platform reports as
            // removable.
            if (type == StorageType.ALL || removable) {
                list.add(new StorageInfo(dir.getAbsolutePath(), removable));
            }
        }
        return list;
    }
}
