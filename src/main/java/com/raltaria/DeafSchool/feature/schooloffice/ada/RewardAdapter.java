/*
 * Fills a RecyclerView with item_reward rows, one per award in a list the caller owns, showing the
 * award's name and time. Binding only sets text, with no click handling. The row count is the
 * list's size at call time, so callers must notify the adapter after changing the list. The
 * ViewHolder binds both text views through ButterKnife once, when it is created.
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
import com.raltaria.DeafSchool.bean.RewardBean;

import java.util.List;

/**
 * One row per award: its name and when it was given.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> {
    private final List<RewardBean.DataBean> mList;

    public RewardAdapter(List<RewardBean.DataBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are set on every bind, so a recycled row never keeps an earlier award's
        // text.
        holder.mTvName.setText(mList.get(position).getName());
        holder.mTvTime.setText(mList.get(position).getTime());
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
