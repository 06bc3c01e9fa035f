/*
 * Binds each AlbumBean to an album detail row. The row shows the cover image, a name cut down to
 * fit, at most one badge to the right of the name, the description, and a line with the video
 * count. When the constructor's showType is true, that line starts with a song or animation label.
 * BaseQuickAdapter calls convert for each row it binds, so every view is set or cleared on each
 * call.
 */
package com.ralbetec.babybus.android.recommend.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.bean.AlbumBean
import com.ralbetec.babybus.core.image.ImageLoader
import com.ralbetec.babybus.core.image.config.ImageOptions
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter
import com.ralbetec.babybus.core.adapter.BaseViewHolder

class AlbumAdapter(list: MutableList<AlbumBean>?, showType: Boolean) :
    BaseQuickAdapter<AlbumBean, BaseViewHolder>(R.layout.homepage_item_album_detail, list) {

    private val defaultOptions = ImageOptions.Builder()
        .placeholder(R.drawable.iv_topic_default)
        .error(R.drawable.iv_topic_default)
        .build()

    /**
     * Used only when imgType is 2. It differs from defaultOptions by skipMemoryCache(true) and the
     * SOURCE cache strategy.
     */
    private val sourceOptions = ImageOptions.Builder()
        .skipMemoryCache(true)
        .placeholder(R.drawable.iv_topic_default)
        .error(R.drawable.iv_topic_default)
        .cacheStrategy(ImageOptions.CacheStrategy.SOURCE)
        .build()

    private val showType = showType

    override fun convert(helper: BaseViewHolder, item: AlbumBean) {

        ImageLoader.getInstance().load(helper.getView<ImageView>(R.id.recommend_iv_album_icon),
            item.img, if (item.imgType == 2) sourceOptions else defaultOptions)

        val textView = helper.getView<TextView>(R.id.recommend_tv_album_name)
        var name = item.name

        // A null name becomes "null" (length 4) here, so it is never cut. A name of 10 or more
        // characters keeps its first 9 and gets "..." appended, so a 12-character name shows as 9
        // characters plus "...".
        if (name.toString().length >= 10)
        {
            name = (name?.substring(0, 9) ?: "") + "..."
        }

        textView.text = name

        var drawable: Drawable? = null

        // Later checks overwrite earlier ones, so recommend wins over hot and hot wins over new.
        // An item with isNew = 1 and isHot = 1 shows only the hot badge.
        if (item.isNew == 1)
        {
            drawable = ContextCompat.getDrawable(context, R.drawable.recommend_new)
        }

        if (item.isHot == 1)
        {
            drawable = ContextCompat.getDrawable(context, R.drawable.recommend_hot)
        }

        if (item.isRecommend == 1)
        {
            drawable = ContextCompat.getDrawable(context, R.drawable.recommend_recommend)
        }

        if (null != drawable)
        {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Rows are recycled, so the badge must be cleared or a previous item's badge would
            // remain.
            textView.setCompoundDrawables(null, null, null, null)
        }

        helper.setText(R.id.recommend_tv_album_desc, item.desc)

        var details: String

        // isComplete = 1 picks the ended text and any other value picks the update text. Both are
        // formatted with videoCount.
        if (item.isComplete == 1)
        {
            details = context.resources.getString(R.string.homepage_album_update_end,
                item.videoCount)
        } else
        {
            details = context.resources.getString(R.string.homepage_album_update_info,
                item.videoCount)
        }

        if (showType)
        {
            // Type 1 is labelled as a song and every other value as animation.
            val type = if (item.type == 1)
                R.string.homepage_album_type_song else R.string.homepage_album_type_anim

            details = context.resources.getString(type) + "   " + details
        }

        helper.setText(R.id.recommend_tv_album_info, details)

    }
}
