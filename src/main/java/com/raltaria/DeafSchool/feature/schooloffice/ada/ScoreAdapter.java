/*
 * Gives ScoreAct an adapter whose getItemCount returns 0, so the RecyclerView stays empty. Since
 * no rows exist, the view-holder methods are never called; the holder wraps a bare View only to
 * satisfy the abstract type.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * ScoreAct's list, which it creates without any data: it has no rows.
 */
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ScoreAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
