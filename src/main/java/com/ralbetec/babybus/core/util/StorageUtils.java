package com.ralbetec.babybus.core.util;

import android.content.Context;

import com.ralbetec.babybus.core.AppContext;

import java.io.File;

/**
 * <p>描述：存储目录</p>
 */
public class StorageUtils {

    /** 应用的外部文件目录，以 / 结尾 */
    public static String getBasePath() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator;
    }

    public static String getExternalCacheDir() {
        File dir = AppContext.getContext().getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getInternalCacheDir() {
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }
}
