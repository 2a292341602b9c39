/*
 * Stand-in for RxGalleryFinal's MediaBean (see RxGalleryFinal): one picked image.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String mOriginalPath;

    public MediaBean(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
