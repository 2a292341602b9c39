/*
 * Feeds a RecyclerView with one item_message row per repair message. onCreateViewHolder inflates
 * the row and ButterKnife binds its four views. onBindViewHolder fills them from the message at
 * that position, choosing between the two avatar URLs given at construction by the message's
 * repairman flag. The adapter reads the caller's list directly, so a caller that changes it must
 * notify the adapter.
 */
package com.raltaria.DeafSchool.feature.news.ada;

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
import com.raltaria.DeafSchool.bean.RepairMessage;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * The messages on a repair, each with the avatar of its side: the repairman's or the applicant's.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in; the row count follows its size.
     */
    private List<RepairMessage.DataBean.ListBean> mList;
    /**
     * Avatar URLs for the two sides, shared by every row; either may be null, which shows the
     * default user icon.
     */
    private String mRepairmanAvatar;
    private String mMemberAvatar;

    public MessageAdapter(List<RepairMessage.DataBean.ListBean> list, String repairmanAvatar, String memberAvatar) {
        mList = list;
        mRepairmanAvatar = repairmanAvatar;
        mMemberAvatar = memberAvatar;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avater)
        ImageView ivAvater;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RepairMessage.DataBean.ListBean message = mList.get(position);
        // A message flagged as the repairman's takes the repairman avatar and any other message
        // takes the applicant's, so all rows from one side show the same picture.
        String avatar = message.isIsRepairman() ? mRepairmanAvatar : mMemberAvatar;
        // A null URL is replaced by the local default icon, which also serves as the placeholder
        // while loading; GlideCircle then crops the picture to a circle.
        Glide.with(holder.itemView.getContext())
                .load(avatar == null ? R.mipmap.icon_user_avatar : avatar)
                .placeholder(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(holder.itemView.getContext()))
                .into(holder.ivAvater);
        holder.tvName.setText(message.getMemberName());
        holder.tvTime.setText(message.getCreateTime());
        holder.tvContent.setText(message.getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
