/*
 * Describes one device file for a picker, with path, name, size, kind, an optional thumbnail and a
 * choose flag for selection. It implements Parcelable so single items or lists can pass between
 * screens. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * the two must change together.
 */
package com.raltaria.DeafSchool.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file on the device that may be chosen for upload: its path (url), name (title), size in
 * bytes, kind (type) and a thumbnail for videos and APKs.
 */
public class FileListBean implements Parcelable {
    private String url;
    private String title;
    private long size;
    private String type;
    /**
     * Null for kinds with no thumbnail; writeParcelable and readParcelable carry a null through.
     */
    private Bitmap bitmap;
    /**
     * Selection state, changed through setChoose and parcelled as a single byte.
     */
    private boolean choose;

    public FileListBean() {
    }

    /**
     * Reads url, title, size, type, bitmap, choose in the order writeToParcel writes them;
     * swapping two reads shifts every later field.
     */
    protected FileListBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        size = in.readLong();
        type = in.readString();
        // Bitmap's class loader lets the parcelled thumbnail be rebuilt.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        choose = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR; Android uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
        @Override
        public FileListBean createFromParcel(Parcel in) {
            return new FileListBean(in);
        }

        @Override
        public FileListBean[] newArray(int size) {
            return new FileListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeString(type);
        dest.writeParcelable(bitmap, flags);
        // Written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (choose ? 1 : 0));
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Size in bytes as a long, so files over 2,147,483,647 bytes, about 2 GB, still fit.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
