/*
 * Stand-in for RongCloud's io.rong.imageloader (its copy of Universal Image Loader; no registry
 * serves it here): hands on to universal-image-loader 1.9.5, initialised once, on the first image
 * shown, with its default configuration.
 */
package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static ImageLoader sInstance;

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
        synchronized (this) {
            // The library throws IllegalStateException when displayImage runs before init; this
            // stub instead inits itself here with the default configuration.
            if (!isInited()) {
                init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
            }
        }
        // The library accepts a null listener, but this stub calls the given listener unchecked.
        displayImage(uri, imageView, options.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }
}
