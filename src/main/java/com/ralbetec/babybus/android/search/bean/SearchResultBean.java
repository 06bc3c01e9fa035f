/*
 * Holds one search response as a topic list and a media list. Each entry is a bean with private
 * fields and getters only, and no setters or constructors, so its values can only come from
 * reflection, such as a JSON deserialiser.
 */
package com.ralbetec.babybus.android.search.bean;

import java.util.List;

/**
 * 搜索结果：专辑与视频
 */
public class SearchResultBean {
    private List<TopicBean> TopicList;
    private List<MediaBean> MediaList;

    public List<TopicBean> getTopicList() {
        return TopicList;
    }

    public List<MediaBean> getMediaList() {
        return MediaList;
    }

    /**
     * One topic entry. IsComplete, ImgType and Type are passed through as plain ints, and nothing
     * here gives them a meaning.
     */
    public static class TopicBean {
        private int ID;
        private String Name;
        private String Img;
        private int ImgType;
        private int IsComplete;
        private int VideoCount;
        private int Type;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getImg() {
            return Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public int getType() {
            return Type;
        }
    }

    /**
     * One media entry, with its own MediaID and MediaType plus the TopicID and TopicName of the
     * topic it is listed under.
     */
    public static class MediaBean {
        private int TopicID;
        private String TopicName;
        private String Img;
        private int MediaID;
        private int MediaType;
        private String Name;
        private int No;
        private int ImgType;

        public int getTopicID() {
            return TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }

        public String getImg() {
            return Img;
        }

        public int getMediaID() {
            return MediaID;
        }

        public int getMediaType() {
            return MediaType;
        }

        public String getName() {
            return Name;
        }

        public int getNo() {
            return No;
        }

        public int getImgType() {
            return ImgType;
        }
    }
}
