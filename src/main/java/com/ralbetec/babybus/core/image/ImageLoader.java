/*
 * Loads an image URL into an ImageView through Glide, using one shared instance. It applies
 * ImageOptions: optional GIF decoding, placeholder and error drawables, skipping the memory cache,
 * and a disk cache strategy.
 */
package com.ralbetec.babybus.core.image;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbetec.babybus.core.image.config.ImageOptions;

/**
 * <p>描述：图片加载（Glide）</p>
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url, ImageOptions options) {
        DrawableTypeRequest<String> request = Glide.with(view.getContext()).load(url);
        GenericRequestBuilder builder = options.isAsGif() ? request.asGif() : request;
        // A resource id of 0 means the option is unset, so no placeholder or error drawable is
        // applied.
        if (options.getPlaceholder() != 0) {
            builder.placeholder(options.getPlaceholder());
        }
        if (options.getError() != 0) {
            builder.error(options.getError());
        }
        // The option's enum is mapped to Glide's by constant name, so both enums must keep the
        // same names.
        builder.skipMemoryCache(options.isSkipMemoryCache())
                .diskCacheStrategy(DiskCacheStrategy.valueOf(options.getCacheStrategy().name()))
                .into(view);
    }
}
