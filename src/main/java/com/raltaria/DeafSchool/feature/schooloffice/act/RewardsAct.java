/*
 * Lists the user's awards for one semester and lets the user switch semesters. getSemester fetches
 * the semester list. On the first call it picks the first semester and loads that semester's
 * awards through getRewardList. After a tap on the semester label, it instead fills semesters and
 * semesterIds and opens a picker, whose choice sets semesterId and reloads the awards. The
 * callbacks share semesterId, the two semester lists and mList, which is the same list object the
 * adapter displays.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.RewardBean;
import com.raltaria.DeafSchool.bean.SemesterList;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.RewardAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 获奖情况
 */
public class RewardsAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_semester)
    TextView mTvSemester;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    /**
     * mList is handed to RewardAdapter once and afterwards only cleared and refilled, so the
     * adapter keeps showing this same object.
     */
    private List<RewardBean.DataBean> mList;
    private RewardAdapter adapter;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;

    /**
     * Empty until a semester response or picker choice sets it; getRewardList sends whatever value
     * it holds.
     */
    private String semesterId = "";
    /**
     * semesters and semesterIds are parallel lists: the name at index i belongs to the id at index
     * i, which is how a picker position maps back to an id.
     */
    ArrayList<String> semesters = new ArrayList<>();
    ArrayList<String> semesterIds = new ArrayList<>();

    /**
     * Set to true on the first tap of the semester label and never reset. So only the first
     * getSemester call selects a semester automatically, and every later call opens the picker.
     */
    boolean isCheck = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rewards);
        ButterKnife.bind(this);

        /*标题栏*/
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("获奖情况");

        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList();
        /*RecyclerView设置适配器和布局管理器*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new RewardAdapter(mList));

        getSemester();

        // Each tap fetches the semester list from the server again instead of reusing the previous
        // result.
        mTvSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCheck = true;
                getSemester();

            }
        });
    }

    private void getSemester() {

        OptionsPickerView pickerView = new OptionsPickerView<String>(this);


        // Clearing before the request stops a repeated tap from appending a second copy of every
        // semester to the picker lists.
        semesters.clear();
        semesterIds.clear();
        {
            setLoading(true);


            Map<String, Object> requestPar = new HashMap<>();

            // The request body is Gson's JSON of nested maps, shaped as {"reqCode": ..., "data":
            // {"user_id": ...}}; reqCode chooses the server operation.
            requestPar.put("reqCode", "edu00039");
            Map<String, Object> data = new HashMap<>();
            data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
            requestPar.put("data", data);

            addSub().add(RestApi.get().getSemesterList(new Gson().toJson(requestPar))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<SemesterList>(this) {

                        @Override
                        public void onNext(SemesterList semesterList) {
                            // A status of "1" marks success; any other status only shows the
                            // server's message.
                            if (semesterList.getStatus().equals("1")) {

                                if (!isCheck) {

                                    // With no semesters, the no-data view is shown and the method
                                    // returns, so no award request is sent.
                                    if (semesterList.getData().isEmpty()) {
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    // The first semester in the response becomes the current one:
                                    // if the server returns A then B, the label reads A and A's id
                                    // is used.
                                    mTvSemester.setText(semesterList.getData().get(0).getSemester_name());
                                    semesterId = semesterList.getData().get(0).getSemester_id();

                                    getRewardList();

                                } else {
                                    // Inserting at index i into just-cleared lists keeps the
                                    // response order, so picker row i matches response item i.
                                    for (int i = 0; i < semesterList.getData().size(); i++) {
                                        semesters.add(i, semesterList.getData().get(i).getSemester_name());
                                        semesterIds.add(i, semesterList.getData().get(i).getSemester_id());

                                    }

                                    pickerView.setPicker(semesters);
                                    pickerView.setTitle("学期");
                                    pickerView.setCyclic(false);
                                    pickerView.setSelectOptions(0);
                                    pickerView.show();
                                    pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                        @Override
                                        public void onOptionsSelect(int options1, int option2, int options3) {

                                            // options1 is the chosen row index and is used for
                                            // both parallel lists. For example, row 1 gives the
                                            // second name and the second id.
                                            mTvSemester.setText(semesters.get(options1));
                                            semesterId = semesterIds.get(options1);

                                            getRewardList();

                                        }
                                    });


                                }

                            } else {
                                showToast(semesterList.getMsg());
                            }
                        }

                    }));
        }
    }

    /**
     * Requests the awards of semesterId for the logged-in user. On success it replaces mList's
     * contents with the response and refreshes the adapter.
     */
    private void getRewardList() {
        setLoading(true);
        Map<String, Object> requestPar = new HashMap<>();

        requestPar.put("reqCode", "edu00029");
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        data.put("semester_id", semesterId);
        requestPar.put("data", data);

        addSub().add(RestApi.get().getRewardlist(new Gson().toJson(requestPar))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RewardBean>(this) {

                    @Override
                    public void onNext(RewardBean rewardBean) {
                        if (rewardBean.getStatus().equals("1")) {
                            List<RewardBean.DataBean> data = rewardBean.getData();

                            // 切换学期时只显示当前学期的数据
                            mList.clear();
                            mList.addAll(data);

                            // Example: switching to a semester with no awards leaves mList empty
                            // and shows the no-data view; a semester with three awards hides it
                            // again.
                            if (mList.size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();

                        } else {
                            showToast(rewardBean.getMsg());
                        }
                    }

                }));
    }


}
