/*
 * Stand-in for the video cache library's StorageUtils: the app's cache directory for videos.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    public static File getIndividualCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "video_cache");
    }
}
