/*
 * Stand-in for RongCloud's io.rong.imageloader (see core.ImageLoader): why universal-image-loader
 * 1.9.5 could not show an image.
 */
package io.rong.imageloader.core.assist;

public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {
    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }
}
