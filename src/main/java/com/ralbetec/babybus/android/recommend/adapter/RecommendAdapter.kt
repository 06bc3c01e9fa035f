/*
 * Binds the recommendation list, which mixes three item types, each with its own layout. convert
 * branches on the item type to load an image, set a name, and register one clickable child view
 * per type. Images with imgType 2 go straight to Glide with SOURCE disk caching. Other images use
 * ImageLoader with the option sets below, except title rows, which always use Glide.
 */
package com.ralbetec.babybus.android.recommend.adapter

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.bean.RecommendBean
import com.ralbetec.babybus.core.image.ImageLoader
import com.ralbetec.babybus.core.image.config.ImageOptions
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter
import com.ralbetec.babybus.core.adapter.BaseViewHolder

class RecommendAdapter(data: MutableList<RecommendBean>) :
    BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder>(data) {

    private val albumOptions = ImageOptions.Builder()
        .placeholder(R.drawable.iv_album_default)
        .error(R.drawable.iv_album_default)
        .build()

    private val topicOptions = ImageOptions.Builder()
        .placeholder(R.drawable.iv_topic_default)
        .error(R.drawable.iv_topic_default)
        .build()

    init {
        // convert handles only these three types. An item of any other type gets no image, text or
        // click target bound.
        addItemType(RecommendBean.albumType, R.layout.homepage_item_album_img_txt)
        addItemType(RecommendBean.chosenTitleType, R.layout.homepage_layout_multi_item_title)
        addItemType(RecommendBean.chosenAlbumType, R.layout.homepage_item_album_img_desc_txt)
    }

    override fun convert(helper: BaseViewHolder, item: RecommendBean) {

        if (item.getItemType() == RecommendBean.albumType)
        {
            // This path uses common_default_album as placeholder and error image, not the
            // iv_album_default that albumOptions uses.
            if (item.imgType == 2)
            {
                Glide.with(context).load(item.img)
                    .placeholder(R.drawable.common_default_album)
                    .error(R.drawable.common_default_album)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(helper.getView<ImageView>(R.id.recommend_iv_album_icon))
            } else
            {
                ImageLoader.getInstance().load(helper.getView<ImageView>(R.id.recommend_iv_album_icon),
                    item.img, albumOptions)
            }
            helper.setText(R.id.recommend_tv_album_name, item.name)
            // Each type registers a different child id, so a click handler can tell an album row
            // from a chosen album or a title's "more" button.
            helper.addOnClickListener(R.id.recommend_album_item)
        } else if (item.getItemType() == RecommendBean.chosenTitleType)
        {
            // imgType 2 is decoded as an animated GIF. Otherwise asBitmap forces a still image.
            // Neither call sets a placeholder or an error image.
            if (item.imgType == 2)
            {
                Glide.with(context).load(item.img)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(helper.getView<ImageView>(R.id.recommend_iv_album_icon))
            } else
            {
                Glide.with(context).load(item.img)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(helper.getView<ImageView>(R.id.recommend_iv_album_icon))
            }
            // The title row is not itself clickable here, only its "more" view.
            helper.addOnClickListener(R.id.recommend_tv_album_more)
        } else if (item.getItemType() == RecommendBean.chosenAlbumType)
        {
            if (item.imgType == 2)
            {
                // Rounded corners (radius 10, margin 0) are applied only on this Glide path.
                // Images loaded through topicOptions keep square corners.
                Glide.with(context).load(item.img)
                    .placeholder(R.drawable.iv_topic_default)
                    .error(R.drawable.iv_topic_default)
                    .bitmapTransform(RoundedCornersTransformation(context, 10, 0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(helper.getView<ImageView>(R.id.recommend_iv_album_icon))
            } else
            {
                ImageLoader.getInstance().load(helper.getView<ImageView>(R.id.recommend_iv_album_icon), item.img, topicOptions)
            }
            // Only album and chosen album rows set a name, and title rows show just their image.
            helper.setText(R.id.recommend_tv_album_name, item.name)
            helper.addOnClickListener(R.id.recommend_elite_album_item)
        }
    }
}
