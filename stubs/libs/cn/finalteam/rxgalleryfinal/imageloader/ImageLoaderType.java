/*
 * Stand-in for RxGalleryFinal's ImageLoaderType (see RxGalleryFinal): the loader the caller names;
 * the stand-in's list shows file names, so it loads no thumbnails.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
