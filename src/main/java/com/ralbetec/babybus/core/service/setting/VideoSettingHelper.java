/*
 * Reads, partly updates and saves the video setting through LitePal. getVideoSetting returns the
 * newest row, or null when none exists or the query fails. updateVideoSetting writes one column
 * and always targets the row with id 1. saveVideoSetting inserts or saves the given bean, and
 * every failure is printed, not thrown.
 */
package com.ralbetec.babybus.core.service.setting;

import android.content.ContentValues;

import org.litepal.crud.DataSupport;

public class VideoSettingHelper {

    public static VideoSettingBean getVideoSetting() {
        VideoSettingBean videoSettingBean;
        try {
            videoSettingBean = DataSupport.findLast(VideoSettingBean.class);
        } catch (Exception e) {
            videoSettingBean = null;
            e.printStackTrace();
        }
        return videoSettingBean;
    }

    /**
     * Only String, Integer and Boolean values are written, so a value of any other type, or null,
     * leaves contentValues empty.
     */
    public static void updateVideoSetting(String key, Object value) {

        try {
            ContentValues contentValues = new ContentValues();
            if (value instanceof String) {
                contentValues.put(key, (String) value);
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
            } else if (value instanceof Boolean) {
                contentValues.put(key, (Boolean) value);
            }

            // Updates by fixed id 1, not by the row getVideoSetting returned.
            DataSupport.update(VideoSettingBean.class, contentValues, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveVideoSetting(VideoSettingBean videoSettingBean) {
        try {
            videoSettingBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
