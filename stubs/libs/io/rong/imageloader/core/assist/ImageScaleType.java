/*
 * Stand-in for RongCloud's io.rong.imageloader (see core.ImageLoader): the scale types, by the
 * names of universal-image-loader 1.9.5's.
 */
package io.rong.imageloader.core.assist;

public enum ImageScaleType {
    EXACTLY
}
