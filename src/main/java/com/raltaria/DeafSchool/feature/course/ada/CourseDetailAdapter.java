/*
 * Shows one row per week-data entry of a CourseBean lesson, using the item_course_detail layout
 * for every row. onCreateViewHolder inflates a row, and ButterKnife fills the holder's three text
 * views. onBindViewHolder then writes the lesson-order label, course name and class name for the
 * position. The list is kept by reference, so later changes the caller makes to it appear after a
 * notify call.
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
import com.raltaria.DeafSchool.bean.CourseBean;

import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.ViewHolder> {
    /**
     * The same list object passed to the constructor, which the adapter indexes by row position.
     */
    private final List<CourseBean.DataBean.LessonBean.WeekDataBean> list;
    private Context mContext;

    public CourseDetailAdapter(Context context, List<CourseBean.DataBean.LessonBean.WeekDataBean> week_data) {
        mContext = context;
        list = week_data;
    }

    @Override
    public CourseDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row resolve its layout params
        // against the RecyclerView, which attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_detail, parent, false);
        return new CourseDetailAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseDetailAdapter.ViewHolder holder, int position) {
        // Only the orders "1" through "8" have labels. For example, "3" becomes "第三节". Any other
        // order leaves courseNum null, and the number view shows no text.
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
        // A null or empty course name is shown as an empty string. The class name below is handled
        // the same way.
        holder.mTvCourseName.setText(TextUtils.isEmpty(list.get(position).getCourse_name()) ? "" : list.get(position).getCourse_name());
        holder.mTvCousreAdr.setText(TextUtils.isEmpty(list.get(position).getClass_name()) ? "" :
                list.get(position).getClass_name());
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Holds the three text views of one row so binding does not look them up again on each scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_num)
        TextView mTvCourseNum;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_cousre_adr)
        TextView mTvCousreAdr;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view, which must happen before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
