/*
 * Gson model mapping the response's MediaList array to mediaList, which stays null when that field
 * is absent.
 */
package com.ralbetec.babybus.android.recommend.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 专辑的全部剧集
 */
class HomepageMoreServiceBean : BaseModel() {
    @SerializedName("MediaList")
    var mediaList: List<RecommendServerBean.TopicRecommendEntity.MediaEntity>? = null
}
