/*
 * Gson model of the recommendation response: a banner list, a subject list and a list of topic
 * recommendations, each topic carrying its own media list. Every list stays null when its key is
 * absent from the JSON, so readers must check before iterating.
 */
package com.ralbetec.babybus.android.recommend.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 推荐专题
 */
class RecommendServerBean : BaseModel() {
    /**
     * banner列表
     */
    @SerializedName("BannerList")
    var bannerList: List<BannerEntity>? = null

    @SerializedName("SubjectList")
    var subjectList: List<SubjectEntity>? = null

    @SerializedName("TopicRecommendList")
    var topicRecommendList: List<TopicRecommendEntity>? = null


    /**
     * A banner points at its topic only through topicID.
     */
    class BannerEntity : BaseModel() {
        @SerializedName("Img")
        var img: String? = null
        @SerializedName("ImgType")
        var imgType: Int = 0
        @SerializedName("TopicID")
        var topicID: Int = 0
    }

    class SubjectEntity : BaseModel() {
        @SerializedName("TopicID")
        var topicID: Int = 0
        @SerializedName("Img")
        var img: String? = null
        @SerializedName("ImgType")
        var imgType: Int = 0
        @SerializedName("Name")
        var name: String? = null
    }

    class TopicRecommendEntity : BaseModel() {
        @SerializedName("Name")
        var name: String? = null
        @SerializedName("ImgType")
        var imgType: Int = 0
        @SerializedName("Img")
        var img: String? = null
        @SerializedName("TopicID")
        var topicID: Int = 0
        /**
         * Nested list of the topic's media, null when the JSON has no MediaList key.
         */
        @SerializedName("MediaList")
        var mediaList: List<MediaEntity>? = null

        /**
         * Each media item is identified by mediaID and keeps its own No, image and name.
         */
        class MediaEntity : BaseModel() {
            @SerializedName("No")
            var no: Int = 0
            @SerializedName("ImgType")
            var imgType: Int = 0
            @SerializedName("Img")
            var img: String? = null
            @SerializedName("MediaID")
            var mediaID: Int = 0
            @SerializedName("Name")
            var name: String? = null
        }
    }
}
