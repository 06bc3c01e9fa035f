/*
 * Immutable set of image loading options, built through a chainable Builder and read by
 * ImageLoader on each load. Fields that are never set default to resource id 0, false flags and
 * the RESULT disk cache strategy.
 */
package com.ralbetec.babybus.core.image.config;

/**
 * <p>描述：图片加载选项：占位图、错误图、是否跳过内存缓存、是否按 GIF 加载、磁盘缓存策略</p>
 */
public class ImageOptions {

    /**
     * ImageLoader matches these names to Glide's disk cache strategy by name, so renaming one
     * breaks that lookup.
     */
    public enum CacheStrategy {
        NONE, SOURCE, RESULT, ALL
    }

    /**
     * Drawable resource id; 0 means no placeholder.
     */
    private final int placeholder;
    /**
     * Drawable resource id shown when loading fails; 0 means none.
     */
    private final int error;
    private final boolean skipMemoryCache;
    private final boolean asGif;
    private final CacheStrategy cacheStrategy;

    private ImageOptions(Builder builder) {
        placeholder = builder.placeholder;
        error = builder.error;
        skipMemoryCache = builder.skipMemoryCache;
        asGif = builder.asGif;
        cacheStrategy = builder.cacheStrategy;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public static class Builder {

        private int placeholder;
        private int error;
        private boolean skipMemoryCache;
        private boolean asGif;
        /**
         * Default used when cacheStrategy is never called on the builder.
         */
        private CacheStrategy cacheStrategy = CacheStrategy.RESULT;

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder asGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * Copies the builder's current values, so later changes to the builder do not affect an
         * ImageOptions already built.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
