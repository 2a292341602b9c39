/*
 * Binds teacher records to rows that show a round avatar loaded through Glide and the teacher's
 * real name, and passes taps to an optional listener. The list is kept by reference and only read,
 * so changes made by the caller need a notify call before they show.
 */
package com.raltaria.DeafSchool.feature.course.ada;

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
import com.raltaria.DeafSchool.bean.TeacherBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * The teachers found by 教师课表: avatar and name; a tap reports the row's position.
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
    private final List<TeacherBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public TeacherAdapter(List<TeacherBean.DataBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The user-avatar placeholder shows while the image loads, and GlideCircle crops the
        // result to a circle. Loading into the holder's ImageView replaces any earlier request
        // made for that recycled view, so a slow old avatar does not land in the new row.
        Glide.with(holder.itemView.getContext())
                .load(mList.get(position).getAvatar())
                .placeholder(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(holder.itemView.getContext()))
                .into(holder.mIvAvater);
        // The name comes from getRealname, not a login name.
        holder.mTvName.setText(mList.get(position).getRealname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it follows later inserts or removals,
                    // and it can be -1 during a removal.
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
        @BindView(R.id.iv_avater)
        ImageView mIvAvater;
        @BindView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
