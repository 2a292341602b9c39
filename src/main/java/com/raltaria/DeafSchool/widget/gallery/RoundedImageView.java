/*
 * Clips every draw to a rounded rectangle the size of the view before ImageView paints the
 * picture. The view's background is drawn before onDraw, so it is not clipped.
 */
package com.raltaria.DeafSchool.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose corners are cut round by the given radius (in pixels).
 */
public class RoundedImageView extends ImageView {
    private final Path mPath = new Path();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows size changes. A radius of 0, the
        // default, gives a plain rectangle.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
