/*
 * Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe, not served by any
 * registry here): a RecyclerView adapter whose rows hold a SwipeLayout, found by
 * getSwipeLayoutResourceId; mItemManger.closeAllItems() covers the actions of every row shown.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final ItemManager mItemManger = new ItemManager();
    private RecyclerView mRecyclerView;

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public class ItemManager {
        public void closeAllItems() {
            for (int i = 0; mRecyclerView != null && i < mRecyclerView.getChildCount(); i++) {
                View row = mRecyclerView.getChildAt(i);
                View swipe = row.findViewById(getSwipeLayoutResourceId(mRecyclerView.getChildAdapterPosition(row)));
                if (swipe instanceof SwipeLayout) {
                    ((SwipeLayout) swipe).close();
                }
            }
        }
    }
}
