/*
 * Lists the student's teachers, each row showing the teacher's name, course name and a round
 * avatar loaded through Glide. Taps go to an optional listener set after construction. The list is
 * held by reference and only read, so a caller who changes it must notify the adapter.
 */
package com.raltaria.DeafSchool.feature.mine.ada;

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
import com.raltaria.DeafSchool.bean.MyTeacher;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * Lists the student's teachers with their course; a tap reports the row's position.
 */
public class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Row count and order come straight from this list.
     */
    private List<MyTeacher.DataBean> mList;

    public MyTeacherAdapter(List<MyTeacher.DataBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_course)
        TextView tvCourse;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MyTeacher.DataBean teacher = mList.get(position);
        holder.tvName.setText(teacher.getName());
        holder.tvCourse.setText(teacher.getCourse_name());
        // The user-avatar placeholder shows until the image arrives, and GlideCircle crops the
        // loaded bitmap round. Loading into the ImageView replaces any pending request for that
        // recycled view.
        Glide.with(holder.itemView.getContext()).load(teacher.getAvatar()).placeholder(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(holder.itemView.getContext())).into(holder.ivAvatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // This reports the position passed to this bind, captured by the click
                    // listener. The listener is rebuilt on every bind, so it always matches the
                    // row's most recent bind.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
