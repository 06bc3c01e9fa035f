/*
 * Reads and replaces the single stored download policy. Reading falls back to a built-in default
 * with source "100", definition "360" and manual flag 0, so it never returns null. Saving deletes
 * every stored policy before saving the new one, so findLast then sees only that row.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

public class VideoDownloadPolicyHelper {

    public static VideoDownloadPolicyBean getDownloadPolicy() {
        VideoDownloadPolicyBean videoDownloadPolicyBean = new VideoDownloadPolicyBean("100", "360", 0);

        try {
            // If this query throws, the default is kept and the exception is printed.
            VideoDownloadPolicyBean storedPolicy = DataSupport.findLast(VideoDownloadPolicyBean.class);
            // 未保存过策略时保留默认值
            if (storedPolicy != null) {
                videoDownloadPolicyBean = storedPolicy;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoDownloadPolicyBean;
    }

    public static void saveDownloadPolicy(VideoDownloadPolicyBean videoDownloadPolicyBean) {
        try {
            // If save fails after deleteAll, the table is left empty and getDownloadPolicy returns
            // the default.
            DataSupport.deleteAll(VideoDownloadPolicyBean.class);
            videoDownloadPolicyBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
