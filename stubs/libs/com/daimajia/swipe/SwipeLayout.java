/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served by any registry
 * here): a row whose last child (the surface) slides aside on a horizontal swipe to show the first
 * child (the actions behind it, laid at the end); a swipe back or close() covers them again.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** LayDown: the actions wait under the surface; PullOut: they slide in beside it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mOpen;
    private float mDownX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        place();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void open() {
        mOpen = true;
        place();
        for (SwipeListener listener : mListeners) {
            listener.onOpen(this);
        }
    }

    public void close() {
        mOpen = false;
        place();
    }

    private void place() {
        if (getChildCount() < 2) {
            return;
        }
        View bottom = getChildAt(0);
        float width = bottom.getWidth();
        getChildAt(getChildCount() - 1).setTranslationX(mOpen ? -width : 0);
        bottom.setTranslationX(mShowMode == ShowMode.PullOut && !mOpen ? width : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (ev.getX() < mDownX) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}
