/*
 * Shows the picture through three matrices. mBaseMatrix fits the drawable to the view, mSuppMatrix
 * holds the user's zoom and pan, and mDrawMatrix, their product, is what the ImageView draws with.
 * Touches go to a ScaleGestureDetector for pinches and to a GestureDetector for taps, double taps
 * and drags. Each of these changes mSuppMatrix and then calls apply, which rebuilds the product
 * and pulls the picture back to the view's edges. update has to run whenever the drawable or the
 * view size changes, because it resets both matrices.
 */
package com.raltaria.DeafSchool.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms and moves the picture of an ImageView through its image matrix: the picture first fits the
 * view, a pinch scales it between 1 and 3 times, a double tap zooms in to 3 times or back out,
 * animated a frame at a time, and a zoomed picture follows a drag within its edges.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * The zoom limit relative to the fitted size. The fitted size is scale 1, which is also the
     * lower limit.
     */
    static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public interface OnPhotoTapListener {
        /** x and y are where the picture was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type makes the ImageView draw with the matrix that apply sets. The next
        // line replaces any touch listener set on the view before.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Converts the tap to fractions of the displayed rectangle. For example, with
                    // the picture at left 100 and width 400, a tap at x 300 gives 0.5.
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fitted size animates back out to 1. At the fitted size it
                // animates in to 3, centred on the tap.
                float target = getScale() > 1f ? 1f : MAX_SCALE;
                SDK16.postOnAnimation(mImageView, new AnimatedZoom(target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances point against the finger's movement, hence the negation.
                // apply then pulls the picture back so no gap opens at an edge, which keeps a
                // fitted picture still.
                mSuppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale to between 1 and 3 and turns it into the relative
                // factor that postScale needs. For example, at scale 2.5 a pinch factor of 1.5
                // targets 3.75, which clamps to 3, so the factor is 1.2.
                float factor = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor())) / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // a zoomed picture keeps the drag from the pager around it
        v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this listener.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** Fits a new picture or view size again, unzoomed. */
    void update() {
        Drawable d = mImageView.getDrawable();
        // Padding is subtracted so the picture fits the content area.
        int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Before layout the view size is 0, and some drawables report no intrinsic size. In those
        // cases the base matrix stays the identity until update runs again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Reads only the x scale of mSuppMatrix, so 1 means the fitted size whatever the base matrix
     * did.
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's bounds to view coordinates through whatever mDrawMatrix last held.
     * Outside apply, that is the state left by the previous apply.
     */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture over the view where it is larger, centred where it is smaller, and shows it. */
    private void apply() {
        // The product is built, measured, corrected by shift and then built again, so the matrix
        // handed to the view includes the correction.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(shift(rect.left, rect.right, mImageView.getWidth()), shift(rect.top, rect.bottom, mImageView.getHeight()));
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float shift(float start, float end, int size) {
        // When the picture is no wider than the view, this is the offset that centres it. For
        // example, a 200-wide picture at left 30 in a 400 view moves by (400 - 200) / 2 - 30 = 70.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // When it is larger, it moves only if an edge has come inside the view. A left edge at 20
        // moves by -20, a right edge at 380 in a 400 view moves by 20, and otherwise it moves by
        // 0.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    /**
     * Each run sets the scale to the linear mix of mFrom and mTo for the fraction of the 200 ms
     * that has passed, then posts itself again until that fraction reaches 1.
     */
    private class AnimatedZoom implements Runnable {
        static final long DURATION = 200;
        private final long mStart = System.currentTimeMillis();
        /**
         * Captured when the animation is created, which is the scale at the moment of the double
         * tap.
         */
        private final float mFrom = getScale();
        private final float mTo;
        private final float mFocusX, mFocusY;

        AnimatedZoom(float to, float focusX, float focusY) {
            mTo = to;
            mFocusX = focusX;
            mFocusY = focusY;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - mStart) / (float) DURATION);
            // Dividing by the current scale turns the absolute target into a relative factor, so
            // late frames still land on the right scale. For example, going from 1 to 3, at t 0.5
            // the target is 2.
            float factor = (mFrom + (mTo - mFrom) * t) / getScale();
            mSuppMatrix.postScale(factor, factor, mFocusX, mFocusY);
            apply();
            if (t < 1f) {
                SDK16.postOnAnimation(mImageView, this);
            }
        }
    }
}
