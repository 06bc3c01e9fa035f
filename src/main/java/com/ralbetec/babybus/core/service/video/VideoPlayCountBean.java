/*
 * Records one play event for LitePal with topic and video ids, a completion value, a play time and
 * a creation time string. Values are set only through the constructor, and the class has no
 * getters.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

public class VideoPlayCountBean extends DataSupport {

    private int topicId;
    private int videoId;
    private int iscomplete;
    private int playtime;
    private String createtime;

    public VideoPlayCountBean(int topicId, int videoId, int iscomplete, int playtime, String createtime) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.createtime = createtime;
    }

}
