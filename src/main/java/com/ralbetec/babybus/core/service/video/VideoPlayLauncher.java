/*
 * Decides where downloads are stored and starts the download of one video. Both the cache move and
 * the new download build their record through newInfo, keyed by the video id as a string, so the
 * manager's lookup by that id finds either one. The play-URL request is subscribed on the io
 * scheduler and its result is handled on the Android main thread. The new task is therefore queued
 * some time after launchWithSource has returned, and a failed request only logs.
 */
package com.ralbetec.babybus.core.service.video;

import android.content.Context;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.video.api.PlayUrlRepository;
import com.ralbetec.babybus.core.util.LogUtil;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>描述：视频下载：开始或接着下载一个视频；下载目录（设置为 SD 卡优先且有 SD 卡时在 SD 卡上）</p>
 */
public class VideoPlayLauncher {

    /** 来源：从自动缓存移到我的下载 */
    private static final String SOURCE_VIDEO_COPY = "video_copy";

    public static String getDownloadPath() {
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        // A removable volume is used only when a setting exists and prefers the SD card; a null
        // setting or a false flag goes straight to the base path.
        if (setting != null && setting.isCanSDFirst()) {
            List<StorageUtils.StorageInfo> removable = StorageUtils.getStorageList(StorageUtils.StorageType.REMOVABLE);
            if (!removable.isEmpty()) {
                // The first removable entry is used, and its path has no trailing separator, so
                // one is added here; getBasePath already ends with one, which is why the fallback
                // below concatenates directly.
                return removable.get(0).path + File.separator + "download";
            }
        }
        return StorageUtils.getBasePath() + "download";
    }

    /**
     * 下载一个视频。从自动缓存来（video_copy）且缓存文件还在时，把它移到我的下载；已有没下完的任务时接着下；
     * 否则按下载策略取播放地址，开始新的下载。
     */
    public static void launchWithSource(Context context, final VideoDetailBean video, String source) {
        final DownloadManager manager = DownloadManager.getInstance();
        final String id = String.valueOf(video.getVideoId());
        // Download records are keyed by the video id as a string, the same key newInfo gives as
        // the source id.
        DownloadInfo existing = manager.getDownloadInfo(id);
        // The cache is looked up only for the copy source; any other source skips to the resume or
        // new-download paths.
        VideoCacheBean cache = SOURCE_VIDEO_COPY.equals(source) ? VideoCacheHelper.findVideoCache(video.getVideoId()) : null;
        if (cache != null && new File(cache.getVideoCachePath()).exists()) {
            // The existing record for this id is removed first so the completed record built from
            // the cache takes its place.
            if (existing != null) {
                manager.removeDownload(existing);
            }
            try {
                // The cache row is deleted only after addCompleted returns normally. If it throws,
                // the row stays, the error is only logged, and the method still returns without
                // starting a download.
                manager.addCompleted(newInfo(video, cache.getVideoDefinition()), new File(cache.getVideoCachePath()));
                cache.delete();
            } catch (Exception e) {
                LogUtil.e("VideoPlayLauncher", "can not move the cached video: " + e.getMessage());
            }
            return;
        }
        // An existing task in any state other than SUCCESS is handed back to the manager to
        // continue; a finished one is left as it is. In both cases no new URL is requested.
        if (existing != null) {
            if (existing.getState() != DownloadTask.State.SUCCESS) {
                manager.download(existing);
            }
            return;
        }
        final VideoPolicyBean policy = downloadPolicyOf(video);
        // With no usable policy or no URL on the video there is nothing to request, so the call
        // does nothing.
        if (policy == null || video.getUrl() == null) {
            return;
        }
        String[] url = video.getUrl().split("://");
        final String token = url.length > 1 ? url[1] : video.getVideoToken();
        PlayUrlRepository.getInstance().create(policy.getPolicyId(), policy.getAppKey(), policy.getAppSecret())
                .getPlayUrl(video.getVideoId(), policy.getDefinitionKey(), token, policy.getPolicyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String playUrl) {
                        // The URL-derived token overrides the one newInfo copied from the video,
                        // and the fetched play URL becomes the download address.
                        DownloadInfo info = newInfo(video, policy.getDefinitionKey());
                        info.setVideoToken(token);
                        info.setUrl(playUrl);
                        manager.download(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failed request leaves no download record behind, so a later call
                        // starts over from the policy choice.
                        LogUtil.e("VideoPlayLauncher", "no download address for " + id + ": " + error.getMessage());
                    }
                });
    }

    private static DownloadInfo newInfo(VideoDetailBean video, String definition) {
        // The definition is passed in because it comes from the cache in one case and from the
        // chosen policy in the other.
        DownloadInfo info = new DownloadInfo();
        info.setSourceId(String.valueOf(video.getVideoId()));
        info.setVideoName(video.getVideoName());
        info.setIconPath(video.getVideoImg());
        info.setVideoType(video.getVideoType());
        info.setVideoToken(video.getVideoToken());
        info.setVideoDefinition(definition);
        return info;
    }

    /** 下载策略指定的来源与清晰度对应的播放策略；没有时取清晰度相同的，再没有时取第一个 */
    private static VideoPolicyBean downloadPolicyOf(VideoDetailBean video) {
        List<VideoPolicyBean> policies = video.getVideoPolicy();
        // A video with no policies returns null, which makes launchWithSource stop without
        // downloading.
        if (policies == null || policies.isEmpty()) {
            return null;
        }
        // Both getDownloadDefinition and getDownloadSource are called on the result without a null
        // check, so the helper must supply a bean with both values set.
        VideoDownloadPolicyBean download = VideoDownloadPolicyHelper.getDownloadPolicy();
        VideoPolicyBean sameDefinition = null;
        for (VideoPolicyBean policy : policies) {
            // Only policies with the preferred definition are considered. Among them, one whose id
            // as a string equals the preferred source is returned at once; otherwise the first one
            // seen is remembered.
            if (download.getDownloadDefinition().equals(policy.getDefinitionKey())) {
                if (download.getDownloadSource().equals(String.valueOf(policy.getPolicyId()))) {
                    return policy;
                }
                if (sameDefinition == null) {
                    sameDefinition = policy;
                }
            }
        }
        // Example: with preferred definition "hd" and source "3", and policies [id 2 "hd", id 3
        // "hd"], the loop returns id 3. With source "5" it returns id 2. If no policy is "hd", the
        // first policy in the list is returned.
        return sameDefinition != null ? sameDefinition : policies.get(0);
    }
}
