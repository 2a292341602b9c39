/*
 * Fills a ListView with a student's subject scores, one item_student_grade row per entry in a list
 * the caller owns. It uses the holder pattern. A new row is inflated, bound once through
 * ButterKnife and stored as the view's tag. A recycled row gets that holder back from the tag
 * instead of looking its views up again. Each bind sets the course name and score from the entry
 * at the position.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentGradeBean;

import java.util.List;

/**
 * A student's score per subject, one row each.
 */
public class StudentGradeAdaptet extends BaseAdapter {
    private Context mContext;
    private List<StudentGradeBean.DataEntity> mData;

    public StudentGradeAdaptet(Context context, List<StudentGradeBean.DataEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_grade, parent, false);
            holder = new ViewHolder(convertView);
            // The tag lets the else branch find this holder when the row comes back as
            // convertView.
            convertView.setTag(holder);
        } else {
            // Safe to cast because every row this adapter inflates gets a ViewHolder tag in the
            // branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvCourse.setText(mData.get(position).getCourse_name());
        holder.mTvScore.setText(mData.get(position).getScore());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_course)
        TextView mTvCourse;
        @BindView(R.id.tv_score)
        TextView mTvScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
