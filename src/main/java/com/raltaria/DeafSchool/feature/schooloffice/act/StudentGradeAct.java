/*
 * Shows one student's grades for a chosen semester. onCreate needs a non-empty "id" extra and
 * closes the screen without it. With the id, initView builds the list and adapter and calls
 * semesterRequest, whose reply fills the semester list, selects the first entry and chains into
 * gradeListRequest. Tapping the semester row opens a picker over the loaded semesters; choosing
 * one updates semesterId and repeats the grade request. The adapter is built on mData, so each
 * grade reply refills that same list in place and notifies the adapter instead of swapping lists.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schooloffice.ada.StudentGradeAdaptet;
import com.raltaria.DeafSchool.feature.schooloffice.bean.SemesterListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentGradeBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StudentGradeAct extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_semester)
    TextView tvSemester;
    @BindView(R.id.ll_semester)
    LinearLayout llSemester;
    @BindView(R.id.lv_my)
    MyListView lvMy;
    private String studentId;//学生用户id
    /**
     * Set only from a loaded semester entry before each grade request, so every grade request
     * carries the id of a semester from the list.
     */
    private String semesterId = "";//学期id
    /**
     * Picker labels, rebuilt from mSemesterList on every open so that index i here matches entry i
     * there.
     */
    private ArrayList<String> options = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private List<SemesterListBean.DataEntity> mSemesterList = new ArrayList<>();
    StudentGradeAdaptet mStudentGradeAdaptet;
    /**
     * Created in initView and shared with the adapter; it must stay the same instance, because
     * only in-place changes reach the list view.
     */
    private List<StudentGradeBean.DataEntity> mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_grade);
        ButterKnife.bind(this);
        studentId = getIntent().getStringExtra("id");
        // Neither request can be built without a student id, so the screen finishes without
        // setting up views or listeners.
        if (TextUtils.isEmpty(studentId)){
            finish();
        }
        else {
            initView();
            initEvent();
        }
    }

    public void initEvent() {
        llSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    private void showPicker(){

        options.clear();
        for (int i=0;i<mSemesterList.size();i++){
            options.add(mSemesterList.get(i).getSemester_name());
        }

        // The picker is created once and reused; its options and listener are reset on each show
        // so they match the latest semester list.
        if (pvOptions==null) {
            pvOptions = new OptionsPickerView(this);
        }
        pvOptions.setPicker(options);
        pvOptions.setTitle("会议类型");
        pvOptions.setCyclic(false);
        // Always preselects the first entry, even when another semester is currently shown.
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Guards against an index past either list. For example, if the picker opens
                // before any semester has loaded, both lists are empty, and index 0 is not below
                // 0, so the selection returns here.
                if (options1 >= options.size() || options1 >= mSemesterList.size()) return;
                tvSemester.setText(options.get(options1));
                semesterId = mSemesterList.get(options1).getSemester_id();
                gradeListRequest();
            }
        });
        pvOptions.show();

    }

    /**获取学生成绩数据*/
    private void gradeListRequest() {
        // The body is a map holding reqCode edu00008 and a data map with user_id and semester_id,
        // which Gson turns into the JSON string that is sent.
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("reqCode","edu00008");
        Map<String,Object> data=new HashMap<>();
        data.put("user_id",studentId);
        data.put("semester_id",semesterId);
        paramsMap.put("data",data);

        setLoading(true);
        // Results are delivered on the main thread because onNext changes mData and notifies the
        // adapter.
        addSub().add(RestApi.get()
                .studentGrade(new Gson().toJson(paramsMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<StudentGradeBean>(this) {
                    @Override
                    public void onNext(StudentGradeBean bean) {
                        // Status "1" replaces the shown grades; any other status keeps the old
                        // list and shows the server's message.
                        if (bean.getStatus().equals("1")){
                            mData.clear();
                            mData.addAll(bean.getData());
                            mStudentGradeAdaptet.notifyDataSetChanged();

                        }
                        else {
                            showToast(bean.getMsg());
                        }
                    }
                }));

    }

    /**获取学期列表数据*/
    private void semesterRequest() {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("reqCode","edu00039");
        Map<String,Object> data=new HashMap<>();
        data.put("user_id",studentId);
        paramsMap.put("data",data);

        setLoading(true);
        addSub().add(RestApi.get()
                .semesterList(new Gson().toJson(paramsMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SemesterListBean>(this) {
                    @Override
                    public void onNext(SemesterListBean bean) {
                        if (bean.getStatus().equals("1")){
                            mSemesterList.clear();
                            mSemesterList.addAll(bean.getData());
                            // With no semesters there is nothing to select, so the grade request
                            // is skipped and the grade list stays as it is.
                            if (mSemesterList.isEmpty()) return;
                            tvSemester.setText(mSemesterList.get(0).getSemester_name());
                            semesterId = mSemesterList.get(0).getSemester_id();

                            //学期取到第一个数据，然后请求成绩列表
                            gradeListRequest();
                        }
                        else {
                            showToast(bean.getMsg());
                        }
                    }
                }));

    }

    private void initView() {
        mTvTitle.setText("学生成绩");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mData must exist before semesterRequest below, since that reply chains into
        // gradeListRequest, whose onNext clears and refills this list.
        mData = new ArrayList<>();
        mStudentGradeAdaptet = new StudentGradeAdaptet(this,mData);
        lvMy.setAdapter(mStudentGradeAdaptet);
        semesterRequest();
    }


}
