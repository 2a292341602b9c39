/*
 * Scales ViewPager pages by how far they sit from the center: the current page is full size, a
 * neighbor shrinks linearly to DEFAULT_SCALE at one page away, and pages farther out stay at that
 * scale. The pivot X moves with the position, so a shrinking page leans toward the center page.
 */
package com.raltaria.DeafSchool.widget;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ScaleTransform implements ViewPager.PageTransformer {
    public static final float DEFAULT_SCALE = 0.85f;
    public static final float DEFAULT_CENTER = 0.5f;
    private static final String TAG = "MainActivity";

    @Override
    public void transformPage(View page, float position) {
        final int pageWidth = page.getWidth();
        final int pageHeight = page.getHeight();

        // The pivots are reset to the page center on every call before each branch overrides the X
        // pivot.
        page.setPivotY((int) (pageHeight / 2));
        page.setPivotX((int) (pageWidth / 2));

        // This logs on every animation frame for every page.
        Log.d(TAG, "transformPage: " + position);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleY(DEFAULT_SCALE);
            page.setScaleX(DEFAULT_SCALE);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position < 0) {
                //入场动画
                float scale = (1 + position) * (1 - DEFAULT_SCALE) + DEFAULT_SCALE;
                // At position -0.5 the scale is 0.5 × 0.15 + 0.85 = 0.925 and the pivot is 0.75 of
                // the width, near the right edge that faces the center.
                page.setScaleY(scale);
                page.setScaleX(scale);
                page.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {
                //出场动画
                float scale = DEFAULT_SCALE + (1 - position) * (1 - DEFAULT_SCALE);
                // At position 0.5 the scale is also 0.925 and the pivot is 0.25 of the width, so
                // the pages on either side shrink symmetrically.
                page.setScaleY(scale);
                page.setScaleX(scale);
                page.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setPivotX(0);
            page.setScaleY(DEFAULT_SCALE);
            page.setScaleX(DEFAULT_SCALE);
        }
    }
}
