/*
 * Shows a screen titled 课程表 with a back arrow: onCreate inflates act_course_detail, binds views
 * with ButterKnife, then calls initView followed by initData.
 */
package com.raltaria.DeafSchool.feature.course.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;

import java.util.ArrayList;

public class CourseDetailActivity extends BaseActivity {
	@BindView(R.id.appbar)
	AppBarLayout mAppbar;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.tv_title)
	TextView mTvTitle;

	private PagerAdapter mAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private final String[] mTitles = {
			"MON", "THE", "WED", "THU", "FRI", "SAT", "SUN"
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_course_detail);
		// Binding must come before initView, because mTvTitle and mToolbar stay null until
		// ButterKnife fills them.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	public void initData() {

	}

	private void initView() {
		mTvTitle.setText("课程表");
		mToolbar.setNavigationIcon(R.mipmap.icon_back);
		// The toolbar's back arrow calls onBackPressed, so it behaves the same as the system back
		// key.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
