/*
 * Persists a play-count bean through the bean's own save method, so callers get no signal of
 * whether the save worked.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;

/**
 * description: 播放次数保存工具
 */
public class VideoPlayCountSaver {
    /**
     * 保存数据
     */
    public static void save(VideoPlayCountBean saveBean) {
        //保存失败时只打印异常，不向外抛出
        try {
            saveBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
