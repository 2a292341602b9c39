/*
 * Lists duty records in a RecyclerView, reusing the item_reward row layout and its name and time
 * text views. Each row's title joins the duty type with its 总值班 teacher, and the time line shows
 * the date. A tap passes the holder's current adapter position to the optional shared
 * OnItemClickListener.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.DutyTypeList;

import java.util.List;

/**
 * One row per duty record: its kind and 总值班, and its date.
 */
public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.ViewHolder> {
    private final List<DutyTypeList.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public WatchAdapter(List<DutyTypeList.DataBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_reward is shared with RewardAdapter, so renaming its tv_name or tv_time ids affects
        // both adapters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DutyTypeList.DataBean bean = mList.get(position);
        // Example: type A with duty teacher B shows "A  总值班：B". A null part prints as "null".
        holder.mTvName.setText(bean.getOnduty_type() + "  总值班：" + bean.getTodalduty());
        holder.mTvTime.setText(bean.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time so the index matches the current list even if rows moved
                    // after binding.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
