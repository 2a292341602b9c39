/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, RxJava 1 API; no registry serves it
 * here). openGallery() shows a dialog listing the device's images (MediaStore, else the Pictures
 * folder): radio() picks one with a tap, multiple() ticks up to maxSize and 确定 hands them on.
 * The pick goes to the subscriber as an ImageRadioResultEvent or ImageMultipleResultEvent.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxGalleryFinal {
    private final Context mContext;
    private boolean mRadio;
    private int mMaxSize = 9;
    private RxBusResultSubscriber<Object> mSubscriber;

    private RxGalleryFinal(Context context) {
        mContext = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        mRadio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        mRadio = false;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    /**
     * The type is ignored here: this stub lists file names, while RxGalleryFinal loads thumbnails
     * into a grid with the chosen loader.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public RxGalleryFinal subscribe(RxBusResultSubscriber<?> subscriber) {
        mSubscriber = (RxBusResultSubscriber<Object>) subscriber;
        return this;
    }

    public void openGallery() {
        final List<MediaBean> images = images();
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(images.get(i).getOriginalPath()).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("选择图片").setNegativeButton("取消", null);
        if (images.isEmpty()) {
            builder.setMessage("没有图片");
        } else if (mRadio) {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver(new ImageRadioResultEvent(images.get(which)));
                }
            });
        } else {
            final boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    IMultiImageCheckedListener listener = RxGalleryListener.getInstance().getMultiImageCheckedListener();
                    int count = 0;
                    for (boolean c : checked) {
                        count += c ? 1 : 0;
                    }
                    if (isChecked && count > mMaxSize) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        if (listener != null) {
                            listener.selectedImgMax(images.get(which), true, mMaxSize);
                        }
                    } else if (listener != null) {
                        listener.selectedImg(images.get(which), isChecked);
                    }
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<MediaBean> picked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            picked.add(images.get(i));
                        }
                    }
                    if (!picked.isEmpty()) {
                        deliver(new ImageMultipleResultEvent(picked));
                    }
                }
            });
        }
        // The gallery is shown as a dialog in the caller's context here, unlike RxGalleryFinal,
        // which starts its own activity for it.
        builder.show();
    }

    private void deliver(Object event) {
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.onNext(event);
        }
    }

    private List<MediaBean> images() {
        List<MediaBean> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                images.add(new MediaBean(cursor.getString(0)));
            }
        } catch (RuntimeException e) {
            // no media provider: the Pictures folder is read instead
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (images.isEmpty()) {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    if (f.isFile() && f.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|bmp|webp)")) {
                        images.add(new MediaBean(f.getPath()));
                    }
                }
            }
        }
        return images;
    }
}
