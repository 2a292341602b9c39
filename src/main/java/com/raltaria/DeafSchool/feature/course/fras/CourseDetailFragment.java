/*
 * Shows one day's lessons in a RecyclerView and picks its adapter from the logged-in user's auth
 * id. The data come as a serializable fragment argument. When the auth id is "10", the "teacher"
 * entry is read as a CourseBean lesson. Otherwise the "student" entry is read as a StudentCourse
 * day. The chosen object's week data fill the list.
 */
package com.raltaria.DeafSchool.feature.course.fras;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.CourseBean;
import com.raltaria.DeafSchool.bean.StudentCourse;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.ada.CourseDetailAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.ada.CourseDetailSAdapter;

public class CourseDetailFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private CourseBean.DataBean.LessonBean teacherDay;
    private StudentCourse.DataBean studentDay;
    CourseDetailAdapter mCourseAdapter;
    private CourseDetailSAdapter mCourseSAdapter;

    /**
     * Returns an instance with no arguments. The caller must set a bundle holding "teacher" or
     * "student" before the view is created, because initEvent reads getArguments().
     */
    public static Fragment getInstance() {
        CourseDetailFragment courseDetailFragment = new CourseDetailFragment();
        return courseDetailFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout attributes are not resolved against
        // any container.
        View view = inflater.inflate(R.layout.fra_course_detail, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // The auth id decides both the argument key and the bean type. The argument must hold a
        // bean of the matching type, or the cast fails.
        if (UserLoginInfo.getLogin(getContext()).getAuth_id().equals("10")) {
            teacherDay = (CourseBean.DataBean.LessonBean) getArguments().getSerializable("teacher");
            // getWeek_data supplies one row per lesson of that day.
            mCourseAdapter = new CourseDetailAdapter(getActivity(), teacherDay.getWeek_data());
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerview.setAdapter(mCourseAdapter);
        } else {
            studentDay = (StudentCourse.DataBean) getArguments().getSerializable("student");
            // The student branch uses CourseDetailSAdapter with the same vertical layout manager.
            mCourseSAdapter = new CourseDetailSAdapter(getActivity(), studentDay.getWeek_data());
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerview.setAdapter(mCourseSAdapter);
        }
    }

}
