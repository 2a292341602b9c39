/*
 * Shows one row per ClassCourseBean week-data entry, using the same item_course_detail row layout.
 * onCreateViewHolder inflates a row, and ButterKnife fills the holder's views. onBindViewHolder
 * writes the lesson-order label, course name and real name for the position. The third view shows
 * getRealname here, unlike the other detail adapter, which puts the class name there.
 */
package com.raltaria.DeafSchool.feature.course.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.ClassCourseBean;

import java.util.List;

public class CourseDetailAdapter1 extends RecyclerView.Adapter<CourseDetailAdapter1.ViewHolder> {
    /**
     * The caller's list itself, indexed by row position in onBindViewHolder.
     */
    private final List<ClassCourseBean.DataBean.WeekDataBean> list;
    private final Context mContext;

    public CourseDetailAdapter1(Context context, List<ClassCourseBean.DataBean.WeekDataBean> week_data) {
        mContext = context;
        list = week_data;
    }

    @Override
    public CourseDetailAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView attach the row after it resolves the layout
        // params against the parent.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_detail, parent, false);
        return new CourseDetailAdapter1.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseDetailAdapter1.ViewHolder holder, int position) {
        // Only the orders "1" through "8" get labels. For example, "5" becomes "第五节". Any other
        // value leaves courseNum null, so the number view shows no text.
        String courseNum = null;
        if (list.get(position).getLorder().equals("1")) {
            courseNum = "第一节";
        } else if (list.get(position).getLorder().equals("2")) {
            courseNum = "第二节";
        } else if (list.get(position).getLorder().equals("3")) {
            courseNum = "第三节";
        } else if (list.get(position).getLorder().equals("4")) {
            courseNum = "第四节";
        } else if (list.get(position).getLorder().equals("5")) {
            courseNum = "第五节";
        } else if (list.get(position).getLorder().equals("6")) {
            courseNum = "第六节";
        } else if (list.get(position).getLorder().equals("7")) {
            courseNum = "第七节";
        } else if (list.get(position).getLorder().equals("8")) {
            courseNum = "第八节";
        }
        holder.mTvCourseNum.setText(courseNum);
        holder.mTvCourseName.setText(TextUtils.isEmpty(list.get(position).getCourse_name()) ? "" : list.get(position).getCourse_name());
        // A null or empty real name is shown as an empty string.
        holder.mTvCousreAdr.setText(TextUtils.isEmpty(list.get(position).getRealname()) ? "" : list.get(position).getRealname());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return list.size();
    }


    /**
     * Keeps the row's three text views found once at creation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_num)
        TextView mTvCourseNum;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_cousre_adr)
        TextView mTvCousreAdr;


        ViewHolder(View view) {
            super(view);
            // Must run before any bind call reads the annotated fields.
            ButterKnife.bind(this, view);
        }
    }
}
