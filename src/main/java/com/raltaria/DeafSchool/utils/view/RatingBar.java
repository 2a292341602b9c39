package com.raltaria.DeafSchool.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltaria.DeafSchool.R;

/**
 * Five stars in a row, the first ones lit as many as the rating. Touching them sets the rating
 * only after setIsClick(true) (a rating that is shown alone stays as set); setmClickable sets
 * whether the view takes plain clicks as well.
 */
public class RatingBar extends View {
    static final int STARS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStar;
    private boolean mIsClick;
    private OnRatingChangeListener mOnRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmClickable(boolean clickable) {
        setClickable(clickable);
    }

    public void setIsClick(boolean isClick) {
        mIsClick = isClick;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsClick) {
            return super.onTouchEvent(event);
        }
        float star = (float) Math.ceil(event.getX() * STARS / getWidth());
        if (star != mStar && star >= 1) {
            setStar(star);
            if (mOnRatingChangeListener != null) {
                mOnRatingChangeListener.onRatingChange(mStar);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float radius = Math.min(cell, getHeight()) / 2 * 0.8f;
        for (int i = 0; i < STARS; i++) {
            mPaint.setColor(getResources().getColor(i < mStar ? R.color.text_orange : R.color.gray_color));
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, mPaint);
        }
    }
}
