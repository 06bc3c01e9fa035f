/*
 * Column header model that Gson fills from JSON and that travels between components as a
 * Parcelable; BaseColumnFragment reads it from its arguments under "column-bean".
 */
package com.ralbetec.babybus.android.recommend.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 专辑头部.
 */
open class ColumnBean : BaseModel, Parcelable {
    /**
     * id
     */
    @SerializedName("ID")
    var id: Int = 0

    /**
     * 名字
     */
    @SerializedName("Name")
    var name: String? = null

    /**
     * 图片
     */
    @SerializedName("Img")
    var img: String? = null

    /**
     * 图片类型
     */
    @SerializedName("ImgType")
    var imgType: Int = 0

    /**
     * 是否是混合类专辑
     */
    @SerializedName("IsMixture")
    var isMixture: Int = 0

    /**
     * 是否推荐
     */
    @SerializedName("IsRecommend")
    var isRecommend: Int = 0

    /**
     * tag信息
     */
    var tag: String = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later value.
     */
    protected constructor(`in`: Parcel) {
        this.id = `in`.readInt()
        this.name = `in`.readString()
        this.isMixture = `in`.readInt()
        this.isRecommend = `in`.readInt()
        // The !! holds because tag is a non-null String and writeToParcel writes it as such.
        this.tag = `in`.readString()!!
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.isMixture)
        dest.writeInt(this.isRecommend)
        dest.writeString(this.tag)
    }

    companion object {

        /**
         * Exposed only through getColumnRecommend, which returns 1.
         */
        private var COLUMN_RECOMMEND = 1
        fun getColumnRecommend(): Int {
            return COLUMN_RECOMMEND
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ColumnBean> = object : Parcelable.Creator<ColumnBean> {
            override fun createFromParcel(source: Parcel): ColumnBean {
                return ColumnBean(source)
            }

            override fun newArray(size: Int): Array<ColumnBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
