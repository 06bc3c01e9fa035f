package com.ralbetec.babybus.core.service.video;

import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * <p>描述：视频下载：下载目录（设置为 SD 卡优先且有 SD 卡时在 SD 卡上）</p>
 */
public class VideoPlayLauncher {

    public static String getDownloadPath() {
        VideoSettingBean setting = VideoSettingHelper.getVideoSetting();
        if (setting != null && setting.isCanSDFirst()) {
            List<StorageUtils.StorageInfo> removable = StorageUtils.getStorageList(StorageUtils.StorageType.REMOVABLE);
            if (!removable.isEmpty()) {
                return removable.get(0).path + File.separator + "download";
            }
        }
        return StorageUtils.getBasePath() + "download";
    }
}
