/*
 * Shows a weekly timetable for either the logged-in user or a teacher passed in by Intent, with
 * one CourseDetailFragment page per returned day in a ViewPager tied to a SlidingTabLayout.
 * initView starts from the login's user id and avatar and overrides both when the "from" extra is
 * "teacherList". It then picks the teacher request when the login's auth id is "10" and the
 * student request otherwise. getReward is sent in every case. The "from" value is kept and checked
 * again in getCourseList to decide whether the search menu appears.
 */
package com.raltaria.DeafSchool.feature.course.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.CourseBean;
import com.raltaria.DeafSchool.bean.StudentCourse;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;
import com.raltaria.DeafSchool.feature.course.fras.CourseDetailFragment;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 课程表（教师或学生）
 */
public class CourseActivity extends BaseActivity {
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
	private PagerAdapter mAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	/**
	 * Origin tag from the Intent; compared with "teacherList" in initView and "office" in
	 * getCourseList.
	 */
	private String mFrom;
	/**
	 * Whose timetable is requested: the logged-in user's id, unless replaced by the "id" extra.
	 */
	private String mUser_id;
	private String mAvater;
	private final String[] mTitles = {
			"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_course);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		mTvTitle.setText("课程表");
		mToolbar.setNavigationIcon(R.mipmap.icon_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The listener is attached now, but there is only an item to tap once getCourseList
		// inflates menu_course; tapping it opens FindCourseAct.
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				startActivity(new Intent(CourseActivity.this, FindCourseAct.class));
				return true;
			}
		});
		mUser_id = UserLoginInfo.getLogin(this).getUser_id();
		mAvater = UserLoginInfo.getLogin(this).getAvatar();
		// Every caller must supply a "from" extra, since equals is called on it directly below.
		mFrom = getIntent().getStringExtra("from");

		// When opened from a teacher list, both the id and the avatar come from the Intent, so the
		// image and the request refer to that teacher rather than the login.
		if (mFrom.equals("teacherList")) {
			mUser_id = getIntent().getStringExtra("id");
			mAvater = getIntent().getStringExtra("avater");
		}

		// The branch uses the login's auth id, not the viewed user's. For example, a login with
		// auth "10" opened with from "teacherList" runs getCourseList for the passed-in id.
		String authId = UserLoginInfo.getLogin(this).getAuth_id();
		Glide.with(this).load(mAvater)
				.transform(new GlideCircle(this))
				.placeholder(R.mipmap.icon_user_avatar)
				.into(mIvAvater);

		if (authId.equals("10")) {
			getCourseList();
		} else {
			getStudentList();
		}
		getReward();
	}

	/**
	 * Sends the login's user id and the value 1 to firstViewReward on RestApi2; only a return code
	 * other than "200" is surfaced, as a toast.
	 */
	private void getReward() {
		addSub().add(RestApi2.get().firstViewReward(UserLoginInfo.getLogin(this).getUser_id(), 1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<BaseBean>(this) {
					@Override
					public void onNext(BaseBean baseBean) {
						if (!baseBean.getReturnCode().equals("200")) {
							showToast(baseBean.getMsg());
						}
					}
				}));
	}

	/**
	 * Student path: request code edu00026 with only user_id in data; each returned day goes to its
	 * fragment under the "student" key.
	 */
	private void getStudentList() {
		setLoading(true);
		Map<String, Object> map1 = new HashMap<>();
		map1.put("reqCode", "edu00026");
		Map<String, Object> map2 = new HashMap<>();
		map2.put("user_id", mUser_id);
		map1.put("data", map2);
		addSub().add(RestApi.get().getStuCourseList(new Gson().toJson(map1))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<StudentCourse>(this) {
					@Override
					public void onNext(StudentCourse studentCourse) {
						// "1".equals tolerates a null status. A null list with status "1" also
						// shows the message and leaves the pager without an adapter.
						if (!"1".equals(studentCourse.getStatus()) || studentCourse.getData() == null) {
							showToast(studentCourse.getMsg());
							return;
						}
						List<StudentCourse.DataBean> data = studentCourse.getData();
						for (int i = 0; i < data.size(); i++) {
							Fragment fra = CourseDetailFragment.getInstance();
							Bundle bundle = new Bundle();
							bundle.putSerializable("student", data.get(i));
							fra.setArguments(bundle);
							mFragments.add(fra);
						}
						mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
						mVp.setAdapter(mAdapter);
						mTl.setViewPager(mVp);
					}
				}));
	}

	/**
	 * Teacher path: same request shape with code edu00002. The lesson list sits inside a nested
	 * data object, and each lesson is passed to its fragment under the "teacher" key.
	 */
	private void getCourseList() {
		setLoading(true);
		Map<String, Object> map = new HashMap<>();
		map.put("reqCode", "edu00002");
		Map<String, Object> map2 = new HashMap<>();
		map2.put("user_id", mUser_id);
		map.put("data", map2);
		addSub().add(RestApi.get().getCourse(new Gson().toJson(map))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<CourseBean>(this) {
					@Override
					public void onNext(CourseBean courseBean) {
						if (courseBean.getStatus().equals("1")) {
							List<CourseBean.DataBean.LessonBean> lesson = courseBean.getData().getLesson();
							// The search menu is inflated only when the server role is "2" and the
							// screen was opened with from "office"; otherwise the toolbar has no
							// items.
							if (courseBean.getData().getRole().equals("2")) {
								if (mFrom.equals("office")) {
									mToolbar.inflateMenu(R.menu.menu_course);
								}
							}
							for (int i = 0; i < lesson.size(); i++) {
								Fragment fra = CourseDetailFragment.getInstance();
								Bundle bundle = new Bundle();
								bundle.putSerializable("teacher", lesson.get(i));
								fra.setArguments(bundle);
								mFragments.add(fra);
							}
							// Created once per successful response, after every fragment has been
							// added, then linked pager first and tabs second.
							mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
							mVp.setAdapter(mAdapter);
							mTl.setViewPager(mVp);
						} else {
							showToast(courseBean.getMsg());
						}
					}
				}));
	}

}
