/*
 * Shows a fixed strip of five cells for a meeting's participants: up to four people, then a 全部
 * cell giving the total count. getItemCount always returns five, whatever the list size. With
 * fewer than four members, the empty cells are made invisible but still take their space. A
 * member's name turns green when done and stays gray otherwise. Done means signed in if
 * setNeedSign was given true, and confirmed if not. Each cell reports its bind-time position to
 * the optional click listener, so the caller recognises 全部 by position four.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MeetingDetailBean.DataEntity.DetailEntity.MeetingMembersEntity;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * A meeting's first four participants, their names green once signed in (or confirmed, when the
 * meeting needs no sign-in), and in the fifth cell 全部 for the whole list.
 */
public class PictureMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of people cells; the 全部 cell sits at this index, making SHOWN + 1 cells in all.
     */
    private static final int SHOWN = 4;
    private final List<MeetingMembersEntity> mList;
    private final Context mContext;
    private boolean mNeedSign;
    private OnItemClickListener mOnItemClickListener;

    public PictureMeetingAdapter(List<MeetingMembersEntity> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setNeedSign(boolean needSign) {
        mNeedSign = needSign;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) holder.itemView.findViewById(R.id.tv_name);
        // Reset on every bind because holders are recycled. Example with two members: positions 2
        // and 3 are hidden, while 0, 1 and 4 show. Only slots below SHOWN can hide, so 全部 always
        // shows.
        holder.itemView.setVisibility(position < SHOWN && position >= mList.size() ? View.INVISIBLE : View.VISIBLE);
        // Checked before the member branch. With more than four members, position four would
        // otherwise show the fifth member.
        if (position == SHOWN) {
            name.setText("全部(" + mList.size() + ")");
            name.setTextColor(ContextCompat.getColor(mContext, R.color.blue_main));
            Glide.clear(avatar);
            avatar.setImageResource(R.drawable.bg_green_3);
        } else if (position < mList.size()) {
            MeetingMembersEntity member = mList.get(position);
            // mNeedSign picks the flag. Changing it does not rebind cells already shown, so set it
            // before binding.
            boolean done = mNeedSign ? member.isIsSigned() : member.isIsConfirmed();
            name.setText(member.getParticipantName());
            name.setTextColor(ContextCompat.getColor(mContext, done ? R.color.green_two : R.color.gray_color));
            Glide.with(mContext).load(member.getParticipantAvatar() == null ? R.mipmap.icon_user_avatar : member.getParticipantAvatar())
                    .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext)).into(avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return SHOWN + 1;
    }
}
