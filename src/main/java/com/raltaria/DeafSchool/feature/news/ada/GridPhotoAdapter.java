package com.raltaria.DeafSchool.feature.news.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;

import java.util.List;

/**
 * The photos picked for a form, up to three, and after them a cell that adds more (its label shows
 * through the empty picture). A tap on a photo or the add cell (iv) or on a photo's delete mark
 * (iv_delete) goes to the listener with the view and position.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.ViewHolder> {
    static final int MAX = 3;

    private List<String> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public GridPhotoAdapter(List<String> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.iv_delete)
        TextView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == mList.size()) {
            holder.iv.setImageDrawable(null);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(mList.get(position)).placeholder(R.mipmap.img_zw_240).into(holder.iv);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        };
        holder.iv.setOnClickListener(click);
        holder.ivDelete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mList.size() < MAX ? mList.size() + 1 : mList.size();
    }
}
