/*
 * File helpers that accept null: a null path or file gives false, null or zero instead of an
 * exception.
 */
package com.ralbetec.babybus.core.util;

import android.os.StatFs;

import java.io.File;

/**
 * <p>描述：文件</p>
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file reports false, and File.delete also fails on a non-empty directory.
        return file != null && file.exists() && file.delete();
    }

    public static File[] listFiles(String dir) {
        return dir == null ? null : new File(dir).listFiles();
    }

    /** 所在分区的可用字节数，目录为空或不存在时为 0 */
    public static long getAvailableSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        // StatFs measures the whole file system that holds the directory, and getAvailableBytes
        // counts only bytes usable by the app.
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }
}
