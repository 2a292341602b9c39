/*
 * Builds the timetable search screen. It holds two fixed pages, a TeacherCourseFra followed by a
 * ClassCourseFra, in a ViewPager linked to a SlidingTabLayout labelled from mTitles. Everything is
 * set up synchronously in onCreate, and this activity makes no network request of its own.
 */
package com.raltaria.DeafSchool.feature.course.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;
import com.raltaria.DeafSchool.feature.course.fras.ClassCourseFra;
import com.raltaria.DeafSchool.feature.course.fras.TeacherCourseFra;

import java.util.ArrayList;

/**
 * 课表查询
 */
public class FindCourseAct extends BaseActivity {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    private PagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Listed in the same order as the fragments added in initEvent: teacher timetable first, class
     * timetable second.
     */
    private final String[] mTitles = {
            "教师课表", "班级课表"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_course);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("课表查询");
        initEvent();
    }

    /**
     * The order of the add calls fixes the page order. The adapter is set on the ViewPager before
     * setViewPager is called, since the tab layout needs an adapter already present to create its
     * tabs.
     */
    private void initEvent() {
        Fragment fragment = new TeacherCourseFra();
        Fragment fragment1 = new ClassCourseFra();
        mFragments.add(fragment);
        mFragments.add(fragment1);
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mVp.setAdapter(mAdapter);
        mTl.setViewPager(mVp);
    }

}
