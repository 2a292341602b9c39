/*
 * Pages through a list of pictures. Each page is an inflated layout holding a zoomable PhotoView
 * and a progress bar. instantiateItem builds a page and either starts a network load through the
 * shared ImageLoader or shows the fallback image. The load callbacks toggle the progress bar, and
 * finished bitmaps are kept in mMaps by URI. setPrimaryItem records the page on screen for
 * getPrimaryItem, and a tap on a photo asks the hosting LookBigPicActivity to run its animation.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Pictures;
import com.raltaria.DeafSchool.feature.news.act.LookBigPicActivity;
import com.raltaria.DeafSchool.widget.photoview.PhotoView;
import com.raltaria.DeafSchool.widget.photoview.PhotoViewAttacher;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.assist.ImageScaleType;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.utils.MemoryCacheUtils;

import java.util.HashMap;
import java.util.List;

public class ImageScaleAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    private Context mContext;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private PhotoView imageView;
    /**
     * Shared by every page. The fallback image is used for an empty URI or a failed load, results
     * are cached in memory and on disk, and decoding uses RGB_565 at the exact target scale.
     */
    private DisplayImageOptions pager_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.img_zw_240)
            .showImageOnFail(R.mipmap.img_zw_240)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();
    private List<Pictures.Picture> mPicData;
    /**
     * Bitmaps from completed loads, keyed by image URI. A later load of the same URI replaces the
     * entry.
     */
    private HashMap<String, Bitmap> mMaps;

    /**
     * The page view last made primary. It stays null until the pager first calls setPrimaryItem.
     */
    private View mCurrentView;

    public ImageScaleAdapter(Context context, List<Pictures.Picture> data) {
        mPicData = data;
        mContext = context;
        mMaps = new HashMap<String, Bitmap>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPicData != null ? mPicData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    // 获取当前被选中的条目, 主要是为了获取当前的View
    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // 1、通过position拿到条目
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_photoview, container, false);
        imageView = (PhotoView) inflate.findViewById(R.id.pv);
        imageView.setOnPhotoTapListener(this);

        final ProgressBar pb = (ProgressBar) inflate.findViewById(R.id.pb);
        final Pictures.Picture ealuationPicBean = mPicData.get(position);

        // A null picture, a null URI or the literal text "null" skips loading and shows the
        // fallback image directly.
        if (ealuationPicBean != null && ealuationPicBean.image != null && !"null".equals(ealuationPicBean.image)) {
            setupNetImage(pb, ealuationPicBean);
        } else{
            imageView.setImageResource(R.mipmap.img_zw_240);
        }

        // 添加View到父控件
        container.addView(inflate);

        // The returned view is the key that isViewFromObject and destroyItem receive back.
        return inflate;
    }

    private void setupNetImage(final ProgressBar pb, final Pictures.Picture ealuationPicBean) {
        mImageLoader.displayImage(ealuationPicBean.image, imageView, pager_options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // When loading starts, the progress bar appears. A copy already in the memory
                // cache, if any, is shown at once instead of the fallback.
                startLoad(pb);
                showExcessPic(ealuationPicBean, imageView);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                overLoad(pb);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a completed load is stored. Failure and cancellation just hide the progress
                // bar.
                mMaps.put(imageUri, loadedImage);
                overLoad(pb);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                overLoad(pb);
            }
        });
    }

    private void showExcessPic(final Pictures.Picture ealuationPicBean, PhotoView imageView) {
        Bitmap bitmap = getBitmapFromCache(ealuationPicBean.image, mImageLoader);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.img_zw_240);
        }
    }

    // 从缓存中获取默认逻辑位图
    public static Bitmap getBitmapFromCache(String uri, ImageLoader imageLoader) {
        // The memory cache can hold one URI under several keys. The bitmap for the first key is
        // returned, or null when there are no keys.
        List<String> memCacheKeyNameList = MemoryCacheUtils.findCacheKeysForImageUri(uri, imageLoader.getMemoryCache());
        Bitmap bitmap = null;
        if (memCacheKeyNameList != null && memCacheKeyNameList.size() > 0) {
            for (String memCacheKeyName : memCacheKeyNameList) {
            }
            bitmap = imageLoader.getMemoryCache().get(memCacheKeyNameList.get(0));
        }
        return bitmap;
    }

    private void startLoad(ProgressBar pb) {
        pb.setVisibility(View.VISIBLE);
    }
    private void overLoad(ProgressBar pb) {
        pb.setVisibility(View.GONE);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * The context must be a LookBigPicActivity, since a tap casts it to that type.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((LookBigPicActivity) mContext).startActivityAnim();
    }

    /**
     * Any message shows a "保存成功！" toast. One Toast is created on first use and then reused, so
     * repeated messages update it instead of creating new ones.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mToast == null) {
                mToast = Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("保存成功！");
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    };

    private Button btn;
    private Toast mToast;
}
