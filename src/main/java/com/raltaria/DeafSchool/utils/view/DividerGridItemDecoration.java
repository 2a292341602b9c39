/*
 * Reserves a band mSize pixels wide to the right of and below every item. It then paints the
 * divider drawable into those bands before the items themselves draw.
 */
package com.raltaria.DeafSchool.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given drawable right of and below each cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mSize;

    public DividerGridItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mSize = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line reaches mSize past the right edge so that it fills the corner where
            // the two bands meet.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
            mDivider.draw(c);
        }
    }
}
