/*
 * Connects a SwipeRefreshLayout and a ListView to one listener. A pull-down calls onRefresh, and a
 * scroll that stops with the last row in view calls onLoad. Each path first records its kind in
 * mCurrentStatus, so the listener can call getCurrentStatus during its callback to decide whether
 * to replace or append rows.
 */
package com.raltaria.DeafSchool.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raltaria.DeafSchool.R;

/**
 * The ListView form of RcSwipeRefreshHelper: pull down refreshes, scrolling to the last row loads
 * more, and the status tells callers whether to replace or append.
 */
public class LvSwipeRefreshHelper {

    /** 0 为下拉刷新最新数据，1 为上拉刷新获取更多数据 */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    /**
     * Starts as REFRESH, so a read before any gesture reports a refresh. It then holds the kind of
     * the last gesture until the next one.
     */
    private int mCurrentStatus = REFRESH;

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public void create(SwipeRefreshLayout swipeRefreshLayout, ListView listView,
                       final OnSwipeRefreshListener onSwipeRefreshListener) {
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_main, R.color.blue_two);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentStatus = REFRESH;
                onSwipeRefreshListener.onRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires each time scrolling comes to rest on the last row, not once per page.
                // The count check keeps an empty list from matching, since there the last position
                // -1 equals count - 1.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    mCurrentStatus = LOAD;
                    onSwipeRefreshListener.onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public interface OnSwipeRefreshListener {
        void onRefresh();

        void onLoad();
    }
}
