/*
 * Shows one of two lists in a single RecyclerView, picked by the boolean "style" intent extra: a
 * class list fetched with request code edu00016, or the teacher's own classes fetched with
 * edu00006 and type "teacher". initView builds that mode's backing list and CourseAdapter, then
 * posts the first load 350 ms later; pull-to-refresh loads again through initData. Each successful
 * response is copied into the backing list, and the search text is written back onto itself so the
 * TextWatcher filters the fresh list by class name. Tapping a row opens a detail screen with the
 * tapped entity, and a view-reward request is sent while the screen is built.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.ada.CourseAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 类名：GradeInfoAct
 * 类的描述：学风评分 / 学生信息
 */

public class GradeInfoAct extends BaseActivity implements CourseAdapter.ListOpera {

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    /**
     * One adapter serves both modes; the search watcher points it either at the full list or at
     * the filtered copy.
     */
    CourseAdapter mCourseAdapter;
    /**
     * Allocated only when style is true and stays null otherwise; mData2 is allocated only in the
     * opposite mode.
     */
    private List<StudentInfoBean.DataEntity.ListEntity> mData;
    /**
     * Reused on every keystroke: it is cleared and refilled, and it becomes the adapter's data
     * while a keyword is entered.
     */
    private List<StudentInfoBean.DataEntity.ListEntity> mSearchData = new ArrayList<>();

    private List<StudentInfoListBean.DataEntity.StudentsEntity> mData2;
    private List<StudentInfoListBean.DataEntity.StudentsEntity> mSearchData2 = new ArrayList<>();

    /**
     * Read once in onCreate and never changed, so every branch on it follows the same mode for the
     * life of the screen.
     */
    private boolean style;//true 各班级list      false 所教的班级

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_grade);
        ButterKnife.bind(this);
        // A missing extra gives false, which selects the teacher's classes.
        style = getIntent().getBooleanExtra("style", false);
        // initView has to run before initEvent because it creates the adapter and the list that
        // the search watcher uses.
        initView();
        initEvent();
    }


    private void initEvent() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // The two branches are identical apart from the list and entity types of each
                // mode.
                if (style) {
                    // Clearing first drops the matches from the previous keyword before the new
                    // ones are collected.
                    mSearchData.clear();//清除后显示搜索结果
                    if (s.length() > 0) {
                        //有输入
                        String keyWord = s.toString();
                        // With no loaded data the method returns without giving the adapter a new
                        // list.
                        if (mData == null || mData.size() == 0) return;
                        for (int i = 0; i < mData.size(); i++) {
                            // String.contains is a case-sensitive substring match, so the keyword
                            // "2" keeps both "2班" and "12班".
                            if (mData.get(i).getClass_name().contains(keyWord)) {
                                mSearchData.add(mData.get(i));
                            }
                        }
                        // From here the adapter holds mSearchData, so row positions in onListOpera
                        // refer to the filtered list.
                        mCourseAdapter.setData(mSearchData);
                        mCourseAdapter.notifyDataSetChanged();
                    } else {
                        // An empty search box puts the full list back in the adapter.
                        mCourseAdapter.setData(mData);
                        mCourseAdapter.notifyDataSetChanged();
                    }
                } else {
                    mSearchData2.clear();//清除后显示搜索结果
                    if (s.length() > 0) {
                        //有输入
                        String keyWord = s.toString();
                        if (mData2 == null || mData2.size() == 0) return;
                        for (int i = 0; i < mData2.size(); i++) {
                            if (mData2.get(i).getClass_name().contains(keyWord)) {
                                mSearchData2.add(mData2.get(i));
                            }
                        }
                        mCourseAdapter.setData(mSearchData2);
                        mCourseAdapter.notifyDataSetChanged();
                    } else {
                        mCourseAdapter.setData(mData2);
                        mCourseAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }


    /**
     * Sends a JSON body of the form {"reqCode": ..., "data": {"user_id": ...}} built with Gson;
     * the style flag picks the request code and the response type.
     */
    public void initData() {
        if (style) {
            //各班级list
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("reqCode", "edu00016");
            Map<String, String> map1 = new HashMap<>();
            map1.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
            hashMap.put("data", map1);
            addSub().add(RestApi.get().studentInfo(new Gson().toJson(hashMap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<StudentInfoBean>(this) {
                        @Override
                        public void onNext(StudentInfoBean orderBeans) {
                            // Only status "1" updates the list; any other status shows the server
                            // message and leaves the list as it was.
                            if (orderBeans.getStatus().equals("1")) {
                                // The list is cleared in place because the adapter holds this same
                                // instance, and a new list would not reach it.
                                mData.clear();
                                // An empty result shows the no-data view; a non-empty one hides it
                                // and refills the list.
                                if (orderBeans.getData().getList().size() == 0)
                                    mLlNoData.setVisibility(View.VISIBLE);
                                else {
                                    mLlNoData.setVisibility(View.GONE);
                                    mData.addAll(orderBeans.getData().getList());
                                }
                                // Re-run the search watcher so the current keyword is applied to
                                // the new list.
                                etSearch.getText().replace(0, etSearch.length(), etSearch.getText().toString());
                                // After the re-filter, this refreshes rows whether the adapter
                                // holds the full or the filtered list.
                                mCourseAdapter.notifyDataSetChanged();
                            } else {
                                showToast(orderBeans.getMsg());
                            }

                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The refresh spinner is stopped in onCompleted after the response has
                            // been handled.
                            setRefreshing(swipe, false);
                        }
                    }));
        } else {
            //所教的班级
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("reqCode", "edu00006");
            Map<String, String> map1 = new HashMap<>();
            map1.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
            // Unlike the class-list request, this body also carries type "teacher".
            map1.put("type", "teacher");
            hashMap.put("data", map1);
            addSub().add(RestApi.get().studentInfoList(new Gson().toJson(hashMap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<StudentInfoListBean>(this) {
                        @Override
                        public void onNext(StudentInfoListBean orderBeans) {
                            if (orderBeans.getStatus().equals("1")) {
                                mData2.clear();
                                if (orderBeans.getData().getStudents().size() == 0)
                                    mLlNoData.setVisibility(View.VISIBLE);
                                else {
                                    mLlNoData.setVisibility(View.GONE);
                                    mData2.addAll(orderBeans.getData().getStudents());
                                }
                                // Writing the text back onto itself fires the watcher, so a
                                // keyword the user already typed is applied to the reloaded
                                // students.
                                etSearch.getText().replace(0, etSearch.length(), etSearch.getText().toString());
                                mCourseAdapter.notifyDataSetChanged();
                            } else {
                                showToast(orderBeans.getMsg());
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            setRefreshing(swipe, false);
                        }
                    }));
        }
    }


    /**
     * Sets the title for the mode and gives the adapter the same list object that initData later
     * fills.
     */
    private void initView() {
        if (style) {
            mTvTitle.setText("学风评分");
            mData = new ArrayList<>();
            mCourseAdapter = new CourseAdapter(this, mData);
        } else {
            mTvTitle.setText("学生信息");
            mData2 = new ArrayList<>();
            mCourseAdapter = new CourseAdapter(this, mData2);
        }

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mCourseAdapter);
        mCourseAdapter.setListOpera(this);

        // TimerTask is only used here as a Runnable; the Handler is created on the main thread, so
        // initData and the spinner run on the UI thread 350 ms after the screen is built.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                initData();
                // The spinner is turned on here and turned off in the request's onCompleted.
                setRefreshing(swipe, true);
            }
        }, 350);

        // A pull-to-refresh starts a new initData, which clears and refills the same list.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        getReward();
    }

    /*获得积分*/
    private void getReward() {
        // Reports the view with user id and code 4; a return code other than "200" only shows the
        // message and changes nothing on screen.
        addSub().add(RestApi2.get()
                .firstViewReward(UserLoginInfo.getLogin(this).getUser_id(), 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (!baseBean.getReturnCode().equals("200"))
                            showToast(baseBean.getMsg());
                    }
                }));
    }


    /**
     * position indexes the adapter's current data, which may be the filtered list. The chosen
     * entity is passed under the "data" extra to AddScoreAct (class list) or StudentInfoAct
     * (teacher's classes).
     */
    @Override
    public void onListOpera(int position) {
        if (style) {
            // The cast holds because in this mode the adapter only ever gets mData or mSearchData,
            // which both hold ListEntity items.
            StudentInfoBean.DataEntity.ListEntity entity =
                    (StudentInfoBean.DataEntity.ListEntity) mCourseAdapter.getData().get(position);
            startActivity(new Intent(this, AddScoreAct.class)
                    .putExtra("data", entity));
        } else {
            // In this mode the adapter only gets mData2 or mSearchData2, so the StudentsEntity
            // cast matches.
            StudentInfoListBean.DataEntity.StudentsEntity entity =
                    (StudentInfoListBean.DataEntity.StudentsEntity) mCourseAdapter.getData().get(position);
            startActivity(new Intent(this, StudentInfoAct.class)
                    .putExtra("data", entity));
        }
    }
}
