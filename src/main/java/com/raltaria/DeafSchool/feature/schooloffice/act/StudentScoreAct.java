/*
 * Shows a student's gradebook for one semester: the logged-in user's avatar, a gender icon, name,
 * class, per-subject scores, and the attendance, ranking and teacher-opinion figures. On start it
 * requests the semester list and quietly takes the first entry. Tapping the semester row requests
 * the list again and offers it in a picker. Either path stores the chosen id in mSemester_id and
 * then calls getScoreInfo, which posts that id with the user id and fills the views from the
 * reply. The shared isCheck flag decides which of the two paths a semester reply drives.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.ScoreBean;
import com.raltaria.DeafSchool.bean.SemesterList;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.StudentScoreAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.view.GlideCircle;
import com.raltaria.DeafSchool.utils.view.MScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StudentScoreAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tab_one)
    TextView mTvTabOne;
    @BindView(R.id.tv_tab_two)
    TextView mTvTabTwo;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_semester)
    TextView mTvSemester;
    @BindView(R.id.ll_semester)
    LinearLayout mLlSemester;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_class_day)
    TextView mTvClassDay;
    @BindView(R.id.tv_fall_day)
    TextView mTvFallDay;
    @BindView(R.id.tv_thing_day)
    TextView mTvThingDay;
    @BindView(R.id.tv_truant_day)
    TextView mTvTruantDay;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_idea)
    TextView mTvIdea;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.scrollView)
    MScrollView mScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_score);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("电子成绩册");

        initEvent();

    }

    /**
     * Semester id sent with the score request. It is null until a semester reply or a picker
     * choice sets it, and getScoreInfo is only called after one of those assigns it.
     */
    private String mSemester_id;

    /**
     * Runs the first load while isCheck is still false, so that reply selects a semester directly.
     * The row listener sets isCheck to true before reloading, so later replies open the picker
     * instead. Nothing here sets it back to false, so every later tap opens the picker.
     */
    private void initEvent() {

        getSemester();

        mLlSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = true;
                getSemester();
            }
        });
    }

    // false on the first load (pick the first semester), true once the user opens the picker
    boolean isCheck = false;
    /**
     * Parallel lists filled index by index from one semester reply: semesters[i] is the label
     * shown in the picker and semesterIds[i] is the id sent for it.
     */
    ArrayList<String> semesters = new ArrayList<>();
    ArrayList<String> semesterIds = new ArrayList<>();

    /**
     * Fetches the logged-in user's semesters and, depending on isCheck, either picks the first one
     * or opens a picker. The picker is built before the request and captured by the observer. Both
     * lists are cleared first so that a second opening does not append to the previous reply's
     * entries.
     */
    private void getSemester() {
        final OptionsPickerView pickerView = new OptionsPickerView(this);
        semesters.clear();
        semesterIds.clear();
        setLoading(true);
        // The request body is a JSON object holding reqCode and a nested data object with user_id,
        // serialized by Gson, e.g. {"reqCode":"edu00039","data":{"user_id":...}}; key order
        // follows the HashMap.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("reqCode", "edu00039");

        Map<String, Object> map2 = new HashMap<>();
        map2.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        stringObjectMap.put("data", map2);

        // The subscription is registered through addSub(), and results are delivered on the main
        // thread so the observer can update views.
        addSub().add(RestApi.get().getSemesterList(new Gson().toJson(stringObjectMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SemesterList>(this) {
                    @Override
                    public void onNext(SemesterList semesterList) {
                        // A status of "1" counts as success. Any other value shows the server
                        // message as a toast and changes nothing else.
                        if (semesterList.getStatus().equals("1")) {
                            if (!isCheck) {
                                // With no semesters there is nothing to select, so no score
                                // request is sent and the views keep their current state.
                                if (semesterList.getData().isEmpty()) {
                                    return;
                                }
                                mTvSemester.setText(semesterList.getData().get(0).getSemester_name());
                                mSemester_id = semesterList.getData().get(0).getSemester_id();
                                getScoreInfo();
                            } else {
                                // Index i of both lists refers to the same semester, and the
                                // select listener relies on this to map the picked row back to an
                                // id.
                                for (int i = 0; i < semesterList.getData().size(); i++) {
                                    semesters.add(i, semesterList.getData().get(i).getSemester_name());
                                    semesterIds.add(i, semesterList.getData().get(i).getSemester_id());
                                }
                                pickerView.setPicker(semesters);
                                pickerView.setTitle("学期");
                                pickerView.setCyclic(false);
                                // Preselects the first row. The listener's options1 is the chosen
                                // row index into both semesters and semesterIds.
                                pickerView.setSelectOptions(0);
                                pickerView.show();

                                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        mTvSemester.setText(semesters.get(options1));
                                        mSemester_id = semesterIds.get(options1);
                                        getScoreInfo();
                                    }
                                });
                            }
                        } else {
                            showToast(semesterList.getMsg());
                        }
                    }
                }));

    }

    /**
     * Requests the score sheet for mSemester_id and the logged-in user, using the same
     * reqCode/data JSON shape as getSemester, then fills the score views from the reply. Each call
     * builds a new adapter and rewrites the text views, so switching semesters redraws the page.
     */
    private void getScoreInfo() {
        setLoading(true);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("reqCode", "edu00027");

        Map<String, Object> map2 = new HashMap<>();
        map2.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        map2.put("semester_id", mSemester_id);
        stringObjectMap.put("data", map2);

        addSub().add(RestApi.get().getScoreInfo(new Gson().toJson(stringObjectMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ScoreBean>(this) {

                    // Holds the adapter created for this reply; each request makes a new observer
                    // and so a new adapter.
                    public StudentScoreAdapter adapter;

                    @Override
                    public void onNext(ScoreBean scoreBean) {
                        if (scoreBean.getStatus().equals("1")) {
                            // The scroll view is only made visible once a reply succeeds.
                            mScrollView.setVisibility(View.VISIBLE);
                            Glide.with(StudentScoreAct.this)
                                    .load(UserLoginInfo.getLogin(StudentScoreAct.this).getAvatar())
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .transform(new GlideCircle(StudentScoreAct.this))
                                    .into(mIvAvater);

                            ScoreBean.DataBean.InfoBean.AStudentBean aStudent = scoreBean.getData().getInfo().getAStudent();
                            List<ScoreBean.DataBean.InfoBean.GradebookinfoBean> gradebookinfo = scoreBean.getData().getInfo().getGradebookinfo();
                            // Gender "1" selects the male icon; any other value, including an
                            // empty one, gets the female icon.
                            if (aStudent.getGender().equals("1")) {
                                Glide.with(StudentScoreAct.this)
                                        .load(R.mipmap.icon_man)
                                        .into(mIvSex);
                            } else {
                                Glide.with(StudentScoreAct.this)
                                        .load(R.mipmap.icon_women)
                                        .into(mIvSex);
                            }
                            List<ScoreBean.DataBean.InfoBean.StuscoreBean> stuscore = scoreBean.getData().getInfo().getStuscore();
                            mRecyclerview.setLayoutManager(new LinearLayoutManager(StudentScoreAct.this));
                            // The list shows the stuscore entries of this reply through a newly
                            // built adapter.
                            mRecyclerview.setAdapter(adapter = new StudentScoreAdapter(stuscore));
                            adapter.notifyDataSetChanged();

                            mTvName.setText(aStudent.getName());
                            mTvClass.setText(aStudent.getClass_name());
                            // The party text fills the first tag, which is made visible, only when
                            // that text is non-empty.
                            if (!TextUtils.isEmpty(aStudent.getParty())) {
                                mTvTabOne.setText(aStudent.getParty());
                                mTvTabOne.setVisibility(View.VISIBLE);
                            }
                            // Only the first gradebook entry is used. If there is at least one
                            // entry, its position, attendance counts, opinion and ranking are
                            // shown. If there are none, the ranking and opinion get placeholder
                            // texts, the second tag is hidden and all four day counts show "0".
                            if (gradebookinfo.size() > 0) {
                                String position = gradebookinfo.get(0).getPosition();
                                if (TextUtils.isEmpty(position)) {
                                    mTvTabTwo.setVisibility(View.GONE);
                                } else {
                                    mTvTabTwo.setVisibility(View.VISIBLE);
                                    mTvTabTwo.setText(position);
                                }
                                mTvClassDay.setText(gradebookinfo.get(0).getSchool_days());
                                mTvFallDay.setText(gradebookinfo.get(0).getSick_days());
                                mTvThingDay.setText(gradebookinfo.get(0).getLeave_days());
                                mTvTruantDay.setText(gradebookinfo.get(0).getTruancy_days());
                                // The six leading spaces indent the first line of the opinion
                                // paragraph; the placeholder branch uses the same prefix.
                                mTvIdea.setText("      " + gradebookinfo.get(0).getOpinion());
                                mTvGrade.setText(gradebookinfo.get(0).getRankings());
                            } else {
                                mTvIdea.setText("      未出评");
                                mTvGrade.setText("未出");
                                mTvTabTwo.setVisibility(View.GONE);
                                mTvClassDay.setText("0");
                                mTvFallDay.setText("0");
                                mTvThingDay.setText("0");
                                mTvTruantDay.setText("0");
                            }

                        } else {
                            showToast(scoreBean.getMsg());
                        }
                    }
                }));
    }
}
