/*
 * Shows one student's profile. onCreate requires a non-empty "id" extra and finishes at once
 * without it. With an id, initView sets up the toolbar, and request posts an edu00007 query for
 * that id. A status "1" response goes to setData, which loads the avatar and gender icon with
 * Glide and fills the student and first-guardian text fields. The grade row opens StudentGradeAct
 * with the same id, and studentId is the only state shared between these steps.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoDetailBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.GlideCircle;
import com.raltaria.DeafSchool.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StudentDetailAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_avater)
    ImageView imgAvater;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;
    @BindView(R.id.tv_study_code)
    TextView tvStudyCode;
    @BindView(R.id.tv_student_address)
    TextView tvStudentAddress;
    @BindView(R.id.tv_student_indetify)
    TextView tvStudentIndetify;
    @BindView(R.id.tv_student_birthday)
    TextView tvStudentBirthday;

    @BindView(R.id.tv_student_parent_name)
    TextView tvStudentParentName;
    @BindView(R.id.tv_student_parent_style)
    TextView tvStudentParentStyle;
    @BindView(R.id.tv_student_parent_phone)
    TextView tvStudentParentPhone;
    @BindView(R.id.tv_student_parent_work)
    TextView tvStudentParentWork;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.rl_student_grade)
    RelativeLayout rlStudentGrade;
    /**
     * The student id from the intent. It is used as user_id in the query and forwarded to the
     * grade screen.
     */
    private String studentId;
    @BindView(R.id.tv_luru)
    TextView tvLuru;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_detail);
        ButterKnife.bind(this);
        studentId = getIntent().getStringExtra("id");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so no request
        // is made without an id.
        if (TextUtils.isEmpty(studentId)) {
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        tvTitle.setText("学生信息");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        request();

    }

    private void request() {
        // The body has the form {"reqCode":"edu00007","data":{"user_id":studentId}}.
        Map<String, Object> maps = new HashMap<>();
        maps.put("reqCode", "edu00007");
        Map<String, String> data = new HashMap<>();
        data.put("user_id", studentId);
        maps.put("data", data);
        String json = new Gson().toJson(maps);
        setLoading(true);
        Subscription studentInfoSub = RestApi.get().studentInfoDetail(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<StudentInfoDetailBean>(this) {
                    @Override
                    public void onNext(StudentInfoDetailBean bean) {
                        // Only status "1" fills the views. Other statuses show the server message
                        // and leave the layout's defaults in place.
                        if (bean.getStatus().equals("1")) {
                            setData(bean);
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });
        addSub().add(studentInfoSub);
    }

    private void setData(StudentInfoDetailBean bean) {
        // Both images are cropped through GlideCircle. The avatar falls back to icon_user_avatar
        // when loading fails.
        Glide.with(mContext).load(bean.getData().getAvatar()).crossFade().error(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(mContext)).into(imgAvater);
        // Gender "1" picks the male icon; every other value, including an unknown code, picks the
        // female one.
        Glide.with(mContext).load(bean.getData().getGender().equals("1") ? R.mipmap.ic_man : R.mipmap.ic_women).crossFade()
                .transform(new GlideCircle(mContext)).into(imgSex);
        tvName.setText(bean.getData().getName());
        tvStudentAge.setText(bean.getData().getAge());
        tvStudyCode.setText("学号："+bean.getData().getStunu());
        tvStudentAddress.setText(bean.getData().getAddress());
        tvStudentIndetify.setText(bean.getData().getCertno());
        // Birth arrives as a numeric string and is parsed to a long before TimeUtil.getTime
        // formats it. A non-numeric value makes parseLong throw NumberFormatException.
        long l = Long.parseLong(bean.getData().getBirth());
        tvStudentBirthday.setText(TimeUtil.getTime(l));
        // Only the first guardian's g1 fields are displayed: name, title, phone and work.
        tvStudentParentName.setText(bean.getData().getG1name());
        tvStudentParentStyle.setText(bean.getData().getG1title());
        tvStudentParentPhone.setText(bean.getData().getG1tel());
        tvStudentParentWork.setText(bean.getData().getG1work());

    }

    /**
     * Bound by ButterKnife to the grade row. It forwards the same id under "id", so the grade
     * screen receives the student shown here.
     */
    @OnClick(R.id.rl_student_grade)
    public void onClick() {
        startActivity(new Intent(StudentDetailAct.this, StudentGradeAct.class).putExtra("id", studentId));
    }
}
