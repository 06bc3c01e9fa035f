package com.ralbetec.babybus.android.recommend.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 专辑中的一集
 */
class MediaBean : BaseModel() {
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
