/*
 * One entry of the recommendation list: Gson fills the server fields, while itemType, index and
 * extra are set locally. As a MultiTypeItem it reports its kind through getItemType, using the
 * banner, album, chosen title and chosen album codes 0 to 3 from the companion.
 */
package com.ralbetec.babybus.android.recommend.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.babybus.core.adapter.entity.MultiTypeItem
import com.ralbetec.babybus.core.mvp.BaseModel

/**
 * 推荐Bean
 */
class RecommendBean : BaseModel(), MultiTypeItem {
    @SerializedName("ID")
    var id: Int = 0
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("Img")
    var img: String? = null
    @SerializedName("Desc")
    var desc: String? = null
    @SerializedName("No")
    var no: Int = 0
    @SerializedName("ImgType")
    var imgType: Int = 0
    @SerializedName("Type")
    var type: Int = 0
    @SerializedName("ColumnID")
    var columnID: Int = 0
    @SerializedName("MediaID")
    var mediaID: Int = 0
    @SerializedName("TopicID")
    var topicID: Int = 0

    @SerializedName("HasMore")
    var hasMore: Int = 0  //是否有更多

    /**
     * Defaults to 0, the banner code, until setItemType is called.
     */
    private var itemType: Int = 0

    /**
     * Starts at -1, outside any list position, until a position is assigned.
     */
    var index = -1
    var extra: String = ""

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    /**
     * Returns whatever setItemType last stored.
     */
    override fun getItemType(): Int {
        return itemType
    }


    /**
     * The codes are private and read only through the getters, so callers outside the companion
     * cannot reassign them.
     */
    companion object {

        private val ITEM_BANNER = 0

        /**
         * banner数据类型
         */
        val bannerType: Int
            get() = ITEM_BANNER

        /**
         * 专辑列表数据类型
         */
        private var ITEM_ALBUM = 1

        /**
         * 专辑级别的数据类型
         */
        val albumType: Int
            get() = ITEM_ALBUM

        /**
         * 主题数据类型
         */
        private var ITEM_CHOSEN_TITLE = 2

        /**
         * 主题标题类型
         */
        val chosenTitleType: Int
            get() = ITEM_CHOSEN_TITLE

        /**
         * 主题的视频类型
         */
        private var ITEM_CHOSEN_ALBUM = 3

        /**
         * 主题下的视频类型
         */
        val chosenAlbumType: Int
            get() = ITEM_CHOSEN_ALBUM
    }
}
