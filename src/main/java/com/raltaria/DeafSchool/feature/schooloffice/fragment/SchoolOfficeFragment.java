/*
 * Builds the school-office screen: it inflates a layout, binds its views with ButterKnife, then
 * fills two three-column grids of tiles whose labels and icons come from Constant arrays trimmed
 * according to the logged-in user's role. A tap on a tile is routed by comparing the tile's title
 * string with fixed labels and starting the matching activity, and three header rows open the
 * timetable or a web page chosen by a title extra. Views are bound in onCreateView, the grids are
 * set up in onViewCreated and the views are unbound in onDestroyView, so the bound fields are only
 * usable between those calls.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.act.CourseActivity;
import com.raltaria.DeafSchool.feature.news.act.RepairAct;
import com.raltaria.DeafSchool.feature.schoolact.act.OfficeH5Activity;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskOffAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.FileListAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.GradeInfoAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassStudentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassTeacherAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeCheckAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.RewardsAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.SalaryQueryAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentScoreAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchStudtentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WorkPlanAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.OfficeGrAdatper;
import com.raltaria.DeafSchool.feature.schooloffice.ada.SchoolSAdapter;
import com.raltaria.DeafSchool.utils.MyUtils;
import com.raltaria.DeafSchool.utils.view.DividerGridItemDecoration;
import com.raltaria.DeafSchool.widget.gallery.Constant;

public class SchoolOfficeFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_timetable)
    LinearLayout mLlTimetable;
    @BindView(R.id.ll_calendar)
    LinearLayout mLlCalendar;
    @BindView(R.id.ll_sleep_time)
    LinearLayout mLlSleepTime;
    @BindView(R.id.rc_person)
    RecyclerView mRcPerson;
    @BindView(R.id.rc_school)
    RecyclerView mRcSchool;
    /**
     * Layout manager for the person grid only; the school grid gets its own GridLayoutManager,
     * because a layout manager can be attached to only one RecyclerView.
     */
    private GridLayoutManager mGridManager;
    /**
     * Shared by every click handler and overwritten on each tap, so it only holds the most recent
     * intent.
     */
    private Intent mIntent;
    /**
     * Set once in initEvent and read again inside the person-grid click listener to choose the
     * mass-message screen.
     */
    private String auth_id;
    private Unbinder mUnbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_school_office, container, false);
        // The Unbinder is kept so that onDestroyView can release these bindings when the view goes
        // away.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields, so the RecyclerViews and title view are
        // non-null here.
        initEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the @BindView fields no longer refer to this view, so nothing may touch
        // them until a new view is created and bound.
        mUnbinder.unbind();
    }

    /**
     * Chooses the label and icon arrays for both grids from the login's auth_id and leader flag,
     * then attaches adapters, dividers and click listeners.
     */
    private void initEvent() {
        mTvTitle.setText("校园办公");
        mGridManager = new GridLayoutManager(getContext(), 3);
        mRcPerson.setLayoutManager(mGridManager);
        String[] serviceGAll = Constant.serviceGAll;
        Integer[] serviceGAllP = Constant.serviceGAllP;
        Integer[] serviceSAllP = Constant.serviceSAllP;
        String[] serviceSAll = Constant.serviceSAll;
        auth_id = UserLoginInfo.getLogin(getContext()).getAuth_id();
        final String[] personlist;
        final Integer[] mPersonlistP;
        final Integer[] mPersonlistPS;
        final String[] personlistS;
        // Role "10" keeps the full service arrays; any other role gets the separate
        // serviceGAllS/serviceGAllPS person arrays and a trimmed school list.
        if (auth_id.equals("10")) {
            //判断是否是领导
            if (UserLoginInfo.getLogin(getContext()).getM_leader().equals("0")) {
                // Non-leaders (m_leader "0") get both arrays passed through MyUtils with the same
                // index 9, so labels and icons stay paired position by position.
                personlist = MyUtils.deleteString(serviceGAll, 9);
                mPersonlistP = MyUtils.deleteInt(serviceGAllP, 9);

            } else {
                personlist = serviceGAll;
                mPersonlistP = serviceGAllP;
            }
            mPersonlistPS = serviceSAllP;
            personlistS = serviceSAll;

        } else {
            personlist = Constant.serviceGAllS;
            mPersonlistP = Constant.serviceGAllPS;
            // Index 1 is removed from the icon and label arrays alike, keeping the school grid's
            // titles and images aligned.
            mPersonlistPS = MyUtils.deleteInt(serviceSAllP, 1);
            personlistS = MyUtils.deleteString(serviceSAll, 1);


        }
        // The adapter takes the label array and the icon array as parallel inputs, so their
        // lengths and order must match.
        OfficeGrAdatper adatper = new OfficeGrAdatper(personlist, mPersonlistP);
        mRcPerson.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.bg_list_divider));
        mRcPerson.setAdapter(adatper);
        // Dispatch goes by tile title, not by position, so it keeps working after role-based
        // trimming shifts positions; a title that matches none of these labels does nothing.
        adatper.setOnItemClickListener(new OfficeGrAdatper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String title) {
                if (title.equals("文件资料")) {
                    startActivity(new Intent(getActivity(), FileListAct.class));
                }
                if (title.equals("学生信息")) {
                    startActivity(new Intent(getActivity(), GradeInfoAct.class));
                }
                if (title.equals("学风评分")) {
                    // Opens the same screen as "学生信息" and tells the two apart only through the
                    // boolean "style" extra.
                    startActivity(new Intent(getActivity(), GradeInfoAct.class).putExtra("style", true));
                }
                if (title.equals("请假")) {
                    mIntent = new Intent(getContext(), AskOffAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("加班")) {
                    mIntent = new Intent(getContext(), OverTimeAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("周工作安排")) {
                    mIntent = new Intent(getContext(), WorkPlanAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("值班晚自习")) {
                    mIntent = new Intent(getContext(), WatchStudtentAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("会议")) {
                    mIntent = new Intent(getContext(), MeetingAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("工资查询")) {
                    mIntent = new Intent(getContext(), SalaryQueryAct.class);
                    // The "from" extra tells SalaryQueryAct that it was opened from this office
                    // screen.
                    mIntent.putExtra("from", "schooloffice");
                    startActivity(mIntent);
                }

                if (title.equals("加班审批")) {
                    mIntent = new Intent(getContext(), OverTimeCheckAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("电子成绩册")) {
                    mIntent = new Intent(getContext(), StudentScoreAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("群发消息")) {
                    // Role "10" users get the teacher mass-message screen and every other role the
                    // student one, based on the auth_id stored during initEvent.
                    if (auth_id.equals("10")) {
                        mIntent = new Intent(getActivity(), MassTeacherAct.class);

                    } else
                        mIntent = new Intent(getActivity(), MassStudentAct.class);
                    startActivity(mIntent);

                }
                if (title.equals("获奖情况")) {
                    mIntent = new Intent(getContext(), RewardsAct.class);
                    startActivity(mIntent);
                }


            }
        });
        //设置第二个recycleview
        mRcSchool.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The school grid uses SchoolSAdapter but registers an
        // OfficeGrAdatper.OnItemClickListener, so both grids share one callback shape (view,
        // position, title).
        final SchoolSAdapter adapters = new SchoolSAdapter(personlistS, mPersonlistPS);
        mRcSchool.setAdapter(adapters);
        mRcSchool.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.bg_list_divider));
        adapters.setOnItemClickListener(new OfficeGrAdatper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String title) {

                if (title.equals("问卷")) {
                    mIntent = new Intent(getContext(), QuestionnaireAct.class);
                    startActivity(mIntent);
                }
                if (title.equals("设备报修")) {
                    mIntent = new Intent(getContext(), RepairAct.class);
                    startActivity(mIntent);
                }


            }
        });
    }

    /**
     * Handles the three header rows by view id; the calendar and daily-schedule rows open the same
     * OfficeH5Activity and differ only in the "title" extra.
     */
    @OnClick({R.id.ll_timetable, R.id.ll_calendar, R.id.ll_sleep_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_timetable:
                // The "from" value "office" tells CourseActivity that it was opened from this
                // screen.
                startActivity(new Intent(getActivity(), CourseActivity.class).putExtra("from", "office"));
                break;
            case R.id.ll_calendar:
                startActivity(new Intent(getActivity(), OfficeH5Activity.class).putExtra("title", "校历"));
                break;
            case R.id.ll_sleep_time:
                startActivity(new Intent(getActivity(), OfficeH5Activity.class).putExtra("title", "作息时间"));
                break;
        }
    }
}
