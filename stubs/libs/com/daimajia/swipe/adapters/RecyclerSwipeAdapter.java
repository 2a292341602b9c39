/*
 * Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe, not served by any
 * registry here): a RecyclerView adapter whose rows hold a SwipeLayout, found by
 * getSwipeLayoutResourceId; mItemManger.closeAllItems() closes every row bound with bindView.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public class ItemManager {
        private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

        public void bindView(View view, int position) {
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                mShownLayouts.add((SwipeLayout) swipe);
            }
        }

        public void closeAllItems() {
            for (SwipeLayout swipe : mShownLayouts) {
                swipe.close();
            }
        }
    }
}
