/*
 * Lists one week's lessons in a RecyclerView, each row showing the lesson period as a Chinese
 * ordinal, the course name and the realname field. The data list and context are fixed at
 * construction. Every bind reads the list entry at its position, and the row count is the list's
 * current size.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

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
import com.raltaria.DeafSchool.bean.StudentCourse;

import java.util.List;

public class CourseDetailSAdapter extends RecyclerView.Adapter<CourseDetailSAdapter.ViewHolder> {
    private final List<StudentCourse.DataBean.WeekDataBean> list;
    private final Context context;

    public CourseDetailSAdapter(Context context, List<StudentCourse.DataBean.WeekDataBean> week_data) {
        this.context = context;
        this.list = week_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the constructor's context with no parent view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_course_detail, null, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Lorder values "1" to "8" map to the first to eighth period labels, so "3" gives "第三节".
        // Any other value leaves courseNum null when it is set on the view.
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
        // Null or empty course names and realname values are shown as an empty string.
        holder.mTvCourseName.setText(TextUtils.isEmpty(list.get(position).getCourse_name()) ? "" : list.get(position).getCourse_name());
        holder.mTvCousreAdr.setText(TextUtils.isEmpty(list.get(position).getRealname()) ? "" : list.get(position).getRealname());
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list yields zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter. ButterKnife fills its fields from
     * the row view.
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
            ButterKnife.bind(this, view);
        }

    }
}
