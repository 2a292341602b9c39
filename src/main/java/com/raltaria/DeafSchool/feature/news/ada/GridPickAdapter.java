/*
 * Shows pictures in a grid. Each tap opens LookBigPicActivity with the whole list and the tapped
 * index, so the viewer can page through all of them. The list is held by reference and only read.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Pictures;
import com.raltaria.DeafSchool.feature.news.act.LookBigPicActivity;

import java.util.List;

/**
 * A grid of pictures; a tap shows them large in LookBigPicActivity, starting at the one tapped.
 */
public class GridPickAdapter extends RecyclerView.Adapter<GridPickAdapter.ViewHolder> {
    private List<Pictures.Picture> mList;

    public GridPickAdapter(List<Pictures.Picture> list) {
        mList = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated item_grid_pick root must itself be an ImageView, since the cast fails
            // otherwise.
            iv = (ImageView) itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Loads the picture's image field, with a placeholder shown while it loads.
        Glide.with(holder.iv.getContext()).load(mList.get(position).image).placeholder(R.mipmap.img_zw_240).into(holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap wraps the current list in a new Pictures object passed as a
                // Serializable extra. The position captured at bind time becomes the starting
                // page, for example 2 for the third tile.
                v.getContext().startActivity(new Intent(v.getContext(), LookBigPicActivity.class)
                        .putExtra("pictures", new Pictures(mList))
                        .putExtra("position", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
