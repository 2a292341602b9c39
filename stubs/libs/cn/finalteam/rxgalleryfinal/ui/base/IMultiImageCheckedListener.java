/*
 * Stand-in for RxGalleryFinal's IMultiImageCheckedListener (see RxGalleryFinal): told of each tick
 * in a multiple pick, and of a tick refused past maxSize.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {
    void selectedImg(Object t, boolean isChecked);

    void selectedImgMax(Object t, boolean isChecked, int maxSize);
}
