/*
 * Connects pull-to-refresh and reaching the end of a RecyclerView to one listener, and records in
 * mCurrentStatus which of the two fired last so callers can read it back with getCurrentStatus.
 * Either view may be null, which just skips its hook; the listener is called without a null check.
 */
package com.raltaria.DeafSchool.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.raltaria.DeafSchool.R;

public class RcSwipeRefreshHelper {

    /** 0 为下拉刷新最新数据，1 为上拉刷新获取更多数据 */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    private int mCurrentStatus = REFRESH;

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Lets the caller overwrite the mode, which otherwise changes only when a refresh or load
     * fires.
     */
    public void setStatus(int status) {
        this.mCurrentStatus = status;
    }

    public RcSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout, RecyclerView mRecyclerView, final LinearLayoutManager llm,
                                final OnSwipeRefreshListener onSwipeRefreshListener) {

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_two);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mCurrentStatus = REFRESH;
                    onSwipeRefreshListener.onRefresh();
                }
            });
        }


        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // True when the latest scroll moved toward the end (dy > 0); it starts true, and
                // an upward or zero scroll blocks loading.
                boolean isLoadMore = true;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loading fires when scrolling stops with the last item fully shown: with 20
                    // items, last visible position 19 gives 19 + 1 == 20.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (llm.findLastCompletelyVisibleItemPosition()) + 1 == llm.getItemCount() && isLoadMore) {
                        mCurrentStatus = LOAD;
                        onSwipeRefreshListener.onLoad();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    isLoadMore = dy > 0;
                }
            });
        }

    }

    public interface OnSwipeRefreshListener {
        void onRefresh();

        void onLoad();
    }
}
