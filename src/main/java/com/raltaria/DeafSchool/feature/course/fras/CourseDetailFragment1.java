/*
 * Shows one day's lessons as a vertical list. The day is read from the fragment's arguments under
 * the key "day", and its week data feeds CourseDetailAdapter1. getInstance sets no arguments, so
 * the caller must call setArguments with that key before the view is created. Otherwise
 * getArguments returns null and onViewCreated fails.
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
import com.raltaria.DeafSchool.bean.ClassCourseBean;
import com.raltaria.DeafSchool.feature.course.ada.CourseDetailAdapter1;

/**
 * One day's lessons of a class timetable, from the "day" argument (a ClassCourseBean.DataBean).
 */
public class CourseDetailFragment1 extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    public static Fragment getInstance() {
        return new CourseDetailFragment1();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_course_detail, container, false);
        // Binding here, before onViewCreated runs, is what makes mRecyclerview non-null there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires that the Serializable stored under "day" is a
        // ClassCourseBean.DataBean.
        ClassCourseBean.DataBean day = (ClassCourseBean.DataBean) getArguments().getSerializable("day");
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setAdapter(new CourseDetailAdapter1(getActivity(), day.getWeek_data()));
    }
}
