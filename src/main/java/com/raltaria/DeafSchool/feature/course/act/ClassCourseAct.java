/*
 * Shows one class's weekly timetable. onCreate binds the views and sets up the toolbar. initEvent
 * reads the class id and name from the launching Intent and starts the request. The response
 * callback then builds one CourseDetailFragment1 page per returned day and puts the pages into a
 * ViewPager linked to a SlidingTabLayout. mClassId must be set before getClassList runs, because
 * the request body reads it.
 */
package com.raltaria.DeafSchool.feature.course.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.ClassCourseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;
import com.raltaria.DeafSchool.feature.course.fras.CourseDetailFragment1;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查询班级课表
 */
public class ClassCourseAct extends BaseActivity {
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
	@BindView(R.id.iv_avater)
	ImageView mIvAvater;
	@BindView(R.id.tv_class_name)
	TextView mTvClassName;
	private PagerAdapter mAdapter;
	/**
	 * Filled only in the success branch of getClassList, with one fragment per element of the
	 * response data, in response order.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	/**
	 * Seven fixed tab labels, Monday first, passed to PagerAdapter alongside mFragments.
	 */
	private final String[] mTitles = {
			"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"
	};
	private String mClassId;
	private String mClassName;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_class_course);
		ButterKnife.bind(this);
		mTvTitle.setText("课程表");
		mToolbar.setNavigationIcon(R.mipmap.icon_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initEvent();
	}

	private void initEvent() {
		// Both extras are read before getClassList so the request can carry the class id; a
		// missing extra leaves the field null.
		mClassId = getIntent().getStringExtra("classId");
		mClassName = getIntent().getStringExtra("className");
		getClassList();
		// The header image is always the bundled class icon, cropped to a circle by GlideCircle,
		// with the user avatar icon as placeholder while loading.
		Glide.with(this).load(R.mipmap.icon_class)
				.transform(new GlideCircle(this))
				.placeholder(R.mipmap.icon_user_avatar)
				.into(mIvAvater);
		mTvClassName.setText(mClassName);
	}

	private void getClassList() {
		setLoading(true);
		// The body is serialized with Gson into JSON shaped like
		// {"reqCode":"edu00005","data":{"user_id":…,"class_id":…}}, with the user id taken from
		// the stored login.
		Map<String, Object> map = new HashMap<>();
		map.put("reqCode", "edu00005");
		Map<String, Object> map2 = new HashMap<>();
		map2.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
		map2.put("class_id", mClassId);
		map.put("data", map2);
		// The subscription is registered through addSub(), and results are observed on the main
		// thread so the callback can touch views.
		addSub().add(RestApi.get().getClassCourse(new Gson().toJson(map))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<ClassCourseBean>(this) {
					@Override
					public void onNext(ClassCourseBean classCourseBean) {
						// Status "1" is the success case; any other status shows the server
						// message as a toast and builds no pages.
						if (classCourseBean.getStatus().equals("1")) {
							List<ClassCourseBean.DataBean> data = classCourseBean.getData();
							for (int i = 0; i < data.size(); i++) {
                                Fragment fra = CourseDetailFragment1.getInstance();
                                Bundle bundle = new Bundle();
                                // Each fragment gets its day's DataBean under the "day" key, which
                                // requires the bean to be Serializable.
                                bundle.putSerializable("day", data.get(i));
                                fra.setArguments(bundle);
								mFragments.add(fra);
							}
							mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
							// The adapter is set on the pager before the tab layout is linked,
							// because the tab layout takes its tabs from the pager's adapter.
							mVp.setAdapter(mAdapter);
							mTl.setViewPager(mVp);
						} else {
							showToast(classCourseBean.getMsg());
						}
					}
				}));
	}

}
