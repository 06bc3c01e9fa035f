/*
 * Keeps the video cache table and the cached files on disk consistent. Saving replaces any earlier
 * row for the same videoId and deletes its file. Listing returns rows newest first after pruning
 * every row whose file is gone or whose recorded length is not positive. Each listing also sweeps
 * zero-length .download files from the video_cache folders in external and internal cache storage.
 * Errors are printed and turned into a null result or no action.
 */
package com.ralbetec.babybus.core.service.video;

import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoCacheHelper {

    /**
     * Returns the last row matching videoId, or null when there is none or the query throws.
     */
    public static VideoCacheBean findVideoCache(int videoId) {

        VideoCacheBean videoCacheBean;

        try {
            videoCacheBean = DataSupport.where("videoId = ?", String.valueOf(videoId)).findLast(VideoCacheBean.class);
        } catch (Exception e) {
            videoCacheBean = null;
            e.printStackTrace();
        }

        return videoCacheBean;
    }

    /**
     * Returns null, not an empty list, when queryVideoCaches throws, including when a row has a
     * null cache path.
     */
    public static List<VideoCacheBean> listVideoCaches() {

        List<VideoCacheBean> videoCaches;

        try {
            videoCaches = queryVideoCaches();
        } catch (Exception e) {
            videoCaches = null;
            e.printStackTrace();
        }

        return videoCaches;

    }

    /**
     * 保存前删除同一videoId的旧缓存及其文件
     */
    public static void saveVideoCache(VideoCacheBean videoCacheBean) {

        // Deleting the old row and its file first keeps one row per videoId, as long as saves go
        // through this method.
        try {
            VideoCacheBean oldBean = findVideoCache(videoCacheBean.getVideoId());
            if (oldBean != null) {
                FileUtils.deleteFile(oldBean.getVideoCachePath());
                oldBean.delete();
            }
            videoCacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pruning changes the database and the disk as a side effect of listing. For example, of three
     * rows where one file is missing, that row and its path are deleted and two rows are returned.
     */
    private static List<VideoCacheBean> queryVideoCaches() {

        List<VideoCacheBean> videoCaches = DataSupport.order("date desc").find(VideoCacheBean.class);

        Iterator<VideoCacheBean> iterator = videoCaches.iterator();
        while (iterator.hasNext()) {

            VideoCacheBean videoCache = iterator.next();

            // new File throws NullPointerException for a null path, and that escapes to
            // listVideoCaches.
            File cacheVideoFile = new File(videoCache.getVideoCachePath());
            if (!cacheVideoFile.exists() || videoCache.getVideoFileLength() <= 0) {
                String path = videoCache.getVideoCachePath();
                FileUtils.deleteFile(path);
                videoCache.delete();
                // Removing through the iterator avoids ConcurrentModificationException while the
                // list is being walked.
                iterator.remove();
            }

        }

        cleanDownloadFiles();

        return videoCaches;

    }

    /**
     * 清除文件大小为0的.download文件
     */
    public static void cleanDownloadFiles() {

        // A null or empty listing skips that folder. Files with content, or without the .download
        // suffix, are kept.
        File[] cacheVideoFilesInExternal = FileUtils.listFiles(StorageUtils.getExternalCacheDir() + "/video_cache");
        if (null != cacheVideoFilesInExternal && cacheVideoFilesInExternal.length > 0) {

            for (File cacheFile : cacheVideoFilesInExternal) {
                if (cacheFile.getName().endsWith(".download") && cacheFile.length() == 0) {
                    FileUtils.deleteFile(cacheFile.getPath());
                }
            }

        }

        File[] cacheVideoFilesInternal = FileUtils.listFiles(StorageUtils.getInternalCacheDir() + "/video_cache");
        if (null != cacheVideoFilesInternal && cacheVideoFilesInternal.length > 0) {

            for (File cacheFile : cacheVideoFilesInternal) {
                if (cacheFile.getName().endsWith(".download") && cacheFile.length() == 0) {
                    FileUtils.deleteFile(cacheFile.getPath());
                }
            }

        }


    }

}
