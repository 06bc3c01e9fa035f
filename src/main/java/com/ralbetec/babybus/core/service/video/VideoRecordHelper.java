/*
 * Manages watch-history rows keyed by topic and video. Lookups return null on failure, and listing
 * is newest first by date. Saving either refreshes the date of an existing pair or inserts a new
 * row, then trims the table by at most one row. Every public method catches and prints exceptions
 * instead of throwing.
 */
package com.ralbetec.babybus.core.service.video;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoRecordHelper {

    public static VideoRecordBean findVideoRecord(int topicId, int videoId) {

        VideoRecordBean videoRecordBean;

        try {
            videoRecordBean = DataSupport.where("topicId = ? and videoId = ?", String.valueOf(topicId), String.valueOf(videoId)).findLast(VideoRecordBean.class);
        } catch (Exception e) {
            videoRecordBean = null;
            e.printStackTrace();
        }

        return videoRecordBean;
    }

    /**
     * Takes the first row in date-descending order, so it returns the most recently dated record
     * for the topic, or null.
     */
    public static VideoRecordBean findLatestTopicRecord(int topicId) {

        VideoRecordBean videoRecordBean = null;

        try {
            videoRecordBean = DataSupport.where("topicId = ?", String.valueOf(topicId)).order("date desc").findFirst(VideoRecordBean.class);
        } catch (Exception e) {
            videoRecordBean = null;
            e.printStackTrace();
        }

        return videoRecordBean;
    }

    /**
     * Returns null when the query throws, which trimVideoRecords then hits as a
     * NullPointerException inside its own catch.
     */
    public static List<VideoRecordBean> listVideoRecords() {

        List<VideoRecordBean> videoRecordBeans;

        try {
            videoRecordBeans = DataSupport.order("date desc").find(VideoRecordBean.class);
        } catch (Exception e) {
            videoRecordBeans = null;
            e.printStackTrace();
        }

        return videoRecordBeans;

    }

    public static void saveVideoRecord(VideoRecordBean videoRecordBean) {

        try {

            // For an existing pair only the date column is set to the current time, so other
            // fields of the passed bean are not written.
            if(findVideoRecord(videoRecordBean.getTopicId(), videoRecordBean.getVideoId()) != null){
                ContentValues contentValues = new ContentValues();
                contentValues.put("date", System.currentTimeMillis());
                DataSupport.updateAll(VideoRecordBean.class, contentValues, "topicId = ? and videoId = ?", "" + videoRecordBean.getTopicId(), "" + videoRecordBean.getVideoId());
            }else {
                videoRecordBean.save();
            }

            // Trimming runs after both branches, and the date refresh does not add rows.
            trimVideoRecords();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void trimVideoRecords() {

        try {

            List<VideoRecordBean> videoRecordBeans = listVideoRecords();

            // Deletes one row per call: the last in date-descending order, so the oldest. For
            // example, 31 rows become 30, while 33 rows would need three saves to get back to 30.
            if (videoRecordBeans.size() > 30) {
                VideoRecordBean videoRecordBean = videoRecordBeans.get(videoRecordBeans.size() - 1);
                videoRecordBean.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
