/*
 * Stand-in for RongCloud's io.rong.imageloader (see ImageLoader): the options of
 * universal-image-loader 1.9.5, built by its own builder.
 */
package io.rong.imageloader.core;

import android.graphics.Bitmap;

import io.rong.imageloader.core.assist.ImageScaleType;

/**
 * Wraps a universal-image-loader options object instead of holding its own fields, and its builder
 * offers only seven setters, unlike RongCloud's copy of that builder, which also has
 * showImageOnLoading and displayer.
 */
public class DisplayImageOptions {
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder showImageForEmptyUri(int imageRes) {
            mBuilder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            mBuilder.showImageOnFail(imageRes);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            mBuilder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            mBuilder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            mBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            mBuilder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            mBuilder.considerExifParams(considerExifParams);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(mBuilder.build());
        }
    }
}
