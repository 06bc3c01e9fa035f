/*
 * Binds each MediaEntity to a row showing its image and a numbered name. The image options depend
 * on imgType in the same way as in AlbumAdapter.
 */
package com.ralbetec.babybus.android.recommend.adapter

import android.widget.ImageView
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.bean.RecommendServerBean.TopicRecommendEntity.MediaEntity
import com.ralbetec.babybus.core.image.ImageLoader
import com.ralbetec.babybus.core.image.config.ImageOptions
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter
import com.ralbetec.babybus.core.adapter.BaseViewHolder
import java.text.DecimalFormat

class HomepageMoreAdapter(list: MutableList<MediaEntity>?) :
        BaseQuickAdapter<MediaEntity, BaseViewHolder>(R.layout.homepage_item_more, list) {

    private val defaultOptions = ImageOptions.Builder()
            .placeholder(R.drawable.iv_topic_default)
            .error(R.drawable.iv_topic_default)
            .build()

    /**
     * Used only when imgType is 2. It differs from defaultOptions by skipping the memory cache and
     * using the SOURCE cache strategy.
     */
    private val sourceOptions = ImageOptions.Builder()
            .skipMemoryCache(true)
            .placeholder(R.drawable.iv_topic_default)
            .error(R.drawable.iv_topic_default)
            .cacheStrategy(ImageOptions.CacheStrategy.SOURCE)
            .build()

    /**
     * The pattern pads to at least two digits, so 3 becomes "03", 12 stays "12" and 123 stays
     * "123".
     */
    private val numberFormat = DecimalFormat("#00")

    override fun convert(helper: BaseViewHolder, item: MediaEntity) {

        ImageLoader.getInstance().load(helper.getView<ImageView>(R.id.recommend_iv_album_icon),
                item.img, if (item.imgType == 2) sourceOptions else defaultOptions)
        // With no = 5 and name "Songs" the text is "05  Songs", with two spaces between the number
        // and the name.
        helper.setText(R.id.tv_name,numberFormat.format(item.no) + "  " + item.name)
    }
}
