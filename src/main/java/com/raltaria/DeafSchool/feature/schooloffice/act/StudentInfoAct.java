/*
 * Lists the students of the class passed in the "data" extra, with name search, pull-to-refresh
 * and a tap that opens that student's detail screen. onCreate finishes at once if the extra is
 * missing. Otherwise it sets the title and refresh listener, builds the adapter over mData and
 * schedules the first load. Each load refills mData in place from the server. Search fills a
 * separate list, mSearchData, and hands it to the adapter; clearing the search hands mData back,
 * so the adapter shows whichever list was set last.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.ada.CourseAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StudentInfoAct extends BaseActivity implements CourseAdapter.ListOpera {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    /**
     * The class whose students are listed; initView reads its class name for the title and
     * getlistRequest reads its class id.
     */
    private StudentInfoListBean.DataEntity.StudentsEntity mEnity;
    private CourseAdapter mCourseAdapter;
    /**
     * Reused for every search: cleared and refilled, never replaced, so the adapter can keep
     * pointing at it.
     */
    private List<StudentListBean.DataEntity> mSearchData = new ArrayList<>();
    private List<StudentListBean.DataEntity> mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_grade);
        ButterKnife.bind(this);
        mEnity = getIntent().getParcelableExtra("data");
        if (mEnity == null) {
            finish();
        } else {
            initView();
            initData();
            initEvent();
        }
    }

    private void initEvent() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchData.clear();
                // Matching is a case-sensitive substring test on the name; for example, the
                // keyword "an" matches "Dan" but not "DAN".
                if (s.length()>0){
                    String keyWord = s.toString();
                    // With nothing loaded, the method returns before touching the adapter, so the
                    // list keeps showing what it already showed.
                    if (mData==null || mData.size()==0) return;
                    for (int i=0;i<mData.size();i++){
                        if (mData.get(i).getName().contains(keyWord)){
                            mSearchData.add(mData.get(i));
                        }
                    }
                    mCourseAdapter.setData(mSearchData);
                    mCourseAdapter.notifyDataSetChanged();
                }else {
                    // Empty search text restores the full list instead of filtering.
                    mCourseAdapter.setData(mData);
                    mCourseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void initData() {
        mData = new ArrayList<>();
        mCourseAdapter = new CourseAdapter(this,mData);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mCourseAdapter);
        mCourseAdapter.setListOpera(this);


        // The first load runs 350 ms after onCreate on the main thread. The code also turns the
        // spinner on itself, because a SwipeRefreshLayout fires onRefresh only for a user pull and
        // not for this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 需要手动刷新第一次
                getlistRequest();

                setRefreshing(swipe,true);
            }
        }, 350);
    }

    private void initView() {
        mTvTitle.setText(mEnity.getClass_name());
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {   //刷新监听
            @Override
            public void onRefresh() {
                getlistRequest();
            }
        });

    }

    //implements CourseAdapter.ListOpera 点击监听
    @Override
    public void onListOpera(int position) {
        // Reads from the adapter's current list rather than mData, so during a search the position
        // maps to the filtered entry the user tapped. The student's user id is passed under the
        // "id" key.
        StudentListBean.DataEntity entity = (StudentListBean.DataEntity) mCourseAdapter.getData().get(position);
        startActivity(new Intent(this, StudentDetailAct.class)
                .putExtra("id", entity.getUser_id()));
    }

    /**班级学生列表数据*/
    public void getlistRequest() {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("reqCode","edu00038");
        Map<String,Object> data=new HashMap<>();
        // Sends both the logged-in user's id and the class id, under reqCode edu00038.
        data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        data.put("class_id",mEnity.getClass_id());
        paramsMap.put("data",data);

        addSub().add(RestApi.get()
                .studentList(new Gson().toJson(paramsMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<StudentListBean>(this) {
                    @Override
                    public void onNext(StudentListBean bean) {
                        if (bean.getStatus().equals("1")){

                            mData.clear();
                            // An empty reply shows the no-data image and leaves mData empty; a
                            // non-empty reply hides the image and copies the students in.
                            if (bean.getData().size()==0){
                                imgNoData.setVisibility(View.VISIBLE);
                            }else {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }
                            mCourseAdapter.notifyDataSetChanged();

                        }
                        else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshing(swipe,false);
                    }
                }));

    }



}
