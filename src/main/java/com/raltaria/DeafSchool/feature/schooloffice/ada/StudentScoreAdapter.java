/*
 * Shows one row per StuscoreBean, with the course name and the mid, last, usually and all scores
 * rendered as text.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.ScoreBean;

import java.util.List;

/**
 * 学生成绩RecyclerViewAdapter
 */
public class StudentScoreAdapter extends RecyclerView.Adapter<StudentScoreAdapter.ViewHolder> {

    /**
     * Final reference to the list passed in. The reference never changes, but the adapter must be
     * notified when the list's contents change.
     */
    private final List<ScoreBean.DataBean.InfoBean.StuscoreBean> stuscore;

    public StudentScoreAdapter(List<ScoreBean.DataBean.InfoBean.StuscoreBean> stuscore) {
        this.stuscore = stuscore;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_score, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvCourse.setText(stuscore.get(position).getCourse_name());
        // Appending "" turns each score into its string form. If a getter returns an int, passing
        // it bare to setText would make TextView treat it as a string resource id.
        holder.mTvMid.setText(stuscore.get(position).getMid() + "");
        holder.mTvLast.setText(stuscore.get(position).getLast() + "");
        holder.mTvUsually.setText(stuscore.get(position).getUsually() + "");
        holder.mTvAll.setText(stuscore.get(position).getAll() + "");
    }

    @Override
    public int getItemCount() {
        // Both branches give stuscore.size(): an empty list yields 0 and a list of 3 yields 3. A
        // null list throws here.
        return stuscore.size() == 0 ? 0 : stuscore.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course)
        TextView mTvCourse;
        @BindView(R.id.tv_mid)
        TextView mTvMid;
        @BindView(R.id.tv_last)
        TextView mTvLast;
        @BindView(R.id.tv_usually)
        TextView mTvUsually;
        @BindView(R.id.tv_all)
        TextView mTvAll;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
