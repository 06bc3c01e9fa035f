/*
 * Gson model of one album, with JSON keys mapped by @SerializedName, whose equality is defined by
 * value over a subset of its fields.
 */
package com.ralbetec.babybus.android.recommend.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 专辑视频基类.
 */
class AlbumBean : BaseModel() {
    @SerializedName("Type")
    var type: Int = 0
    @SerializedName("ID")
    var id: Int = 0
    @SerializedName("Img")
    var img: String? = null
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("Desc")
    var desc: String? = null
    @SerializedName("VideoCount")
    var videoCount: Int = 0
    @SerializedName("IsComplete")
    var isComplete: Int = 0
    @SerializedName("IsNew")
    var isNew: Int = 0
    @SerializedName("IsHot")
    var isHot: Int = 0
    @SerializedName("IsRecommend")
    var isRecommend: Int = 0
    @SerializedName("ImgType")
    var imgType: Int = 0

    /**
     * Two albums are equal when id, type, videoCount, isComplete, name, img and desc all match,
     * with a null name, image or description equal only to null; isNew, isHot, isRecommend and
     * imgType are ignored.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }

        val album = o as AlbumBean?

        if (id != album!!.id) {
            return false
        }
        if (type != album.type) {
            return false
        }
        if (videoCount != album.videoCount) {
            return false
        }
        if (isComplete != album.isComplete) {
            return false
        }
        if (if (name != null) name != album.name else album.name != null) {
            return false
        }
        if (if (img != null) img != album.img else album.img != null) {
            return false
        }
        return if (desc != null) desc == album.desc else album.desc == null
    }

    /**
     * Hashes the same seven fields that equals compares, so equal albums share a hash; each step
     * multiplies by 31 and adds the next field, for example id 1 and type 2 give 31*1+2=33, and
     * null strings count as 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (img != null) img!!.hashCode() else 0
        result = 31 * result + if (desc != null) desc!!.hashCode() else 0
        result = 31 * result + videoCount
        result = 31 * result + isComplete
        return result
    }
}
