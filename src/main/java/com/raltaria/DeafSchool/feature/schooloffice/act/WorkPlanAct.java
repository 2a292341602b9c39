/*
 * Shows a searchable list of weekly work plans for one semester and lets the user switch semester
 * or open a plan. On create it asks the server whether the user is a checker and loads the
 * semester list. On this first load it takes the first semester and fetches both that semester's
 * plan list and its base info (checkers and workshops, per the Javadoc). Tapping the semester row
 * reloads the semesters and shows a picker, and the chosen semester repeats those two fetches.
 * SemesterId, planBaseInfos and mIscheck are filled by async responses and later passed in
 * intents. The list also refreshes on Enter in the search box and on publish or delete events from
 * RxBus.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.IsChecker;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.SemesterBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.bean.WeeksBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.WorkPlanAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 周工作安排界面
 */

public class WorkPlanAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_xueqi_name)
    TextView mTvXueqiName;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_xueqi)
    TextView mTvXueqi;
    @BindView(R.id.rl_xueqi)
    RelativeLayout mRlXueqi;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    /**
     * Rebuilt on every semester load, so each picker gets a fresh listener tied to that load's id
     * list.
     */
    private OptionsPickerView mOptionsPickerView;
    /**
     * Semester names shown in the picker, kept in the same order as the semesterIds list built in
     * the same response; cleared at each load.
     */
    ArrayList<String> xueqi = new ArrayList<>();
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    private String mSemester;
    /**
     * Id of the current semester, sent with the plan list query and passed on to the publish and
     * not-passed screens; null until the first semester response arrives.
     */
    private String SemesterId;
    private String keyWord;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<WeeksBean.DataBean> mWeekList;
    private WorkPlanAdapter adapter;
    /**
     * Last successful base info response for the selected semester, forwarded under the Checker
     * extra.
     */
    public PlanBaseInfo planBaseInfos;
    private String mLeader;
    private String mM_leader;
    private String mAuth_id;
    /**
     * True while a semester load should open the picker; the first-semester path resets it to
     * false.
     */
    private boolean ischeck = false;
    /**
     * Whether the server reported the user as a checker; false until that response arrives.
     */
    private boolean mIscheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_plan);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("周工作安排");

        // Sent first so the checker flag can arrive while the rest of setup runs; the flag is read
        // only when an item is clicked.
        isChecker();
        mAuth_id = UserLoginInfo.getLogin(this).getAuth_id();
        // The add menu appears only when the auth id is "10" and the m_leader flag is "1";
        // otherwise the toolbar has no items and the listener below never fires.
        if (mAuth_id.equals("10")) {
            mM_leader = UserLoginInfo.getLogin(this).getM_leader();
            if (mM_leader.equals("1")) {
                mToolbar.inflateMenu(R.menu.menu_add_group_member);
            }
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Passes the base info and semester id current at tap time; either may still be
                // null if its response has not come back.
                startActivity(new Intent(WorkPlanAct.this, PublichWeekAct.class).
                        putExtra("Checker", planBaseInfos).
                        putExtra("SemesterId", SemesterId));
                return true;
            }
        });
        initEvent();
    }


    /**
     * 请求是否是审核人接口
     */
    private void isChecker() {
        addSub().add(RestApi2.get()
                .isChecker(UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<IsChecker>(this) {
                    @Override
                    public void onNext(IsChecker isChecker) {
                        if (isChecker.getReturnCode().equals("200")) {
                            mIscheck = isChecker.isData();
                        } else {
                            showToast("" + isChecker.getMsg());
                        }
                    }
                }));
    }

    private void initEvent() {
        mWeekList = new ArrayList<>();
        // False here skips the picker, so the first semester is selected automatically.
        getSemestesList(ischeck);
        //接收RxBus事件
        addSub().add(RxBus.get().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Any other object type posted on the shared bus is ignored.
                        if (object instanceof BusBean) {
                            // 发布或删除成功后刷新周计划列表
                            if (((BusBean) object).msg.equals("publishsuc")||((BusBean) object).msg.equals("deletesuc")) {
                                getWeeksList();
                            }
                        }
                    }
                }));

        //设置recyclerview的显示
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mWeekList itself, which is why getWeeksList must change this same
        // instance.
        mRecyclerview.setAdapter(adapter = new WorkPlanAdapter(mWeekList));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //1则将当前条目的周计划id传入周计划审核通过页面
                if (mWeekList.get(pos).getStatus() == 1) {
                    Intent intent = new Intent(WorkPlanAct.this, PlanPassAct.class);
                    intent.putExtra("id", mWeekList.get(pos).getId());
                    intent.putExtra("title", mWeekList.get(pos).getWeekName());
                    intent.putExtra("isCheck", mIscheck);
                    startActivity(intent);
                } else if (mWeekList.get(pos).getStatus() == 0) {
                    Intent intent = new Intent(WorkPlanAct.this, PlanNoPassAct.class);
                    intent.putExtra("id", mWeekList.get(pos).getId());
                    intent.putExtra("title", mWeekList.get(pos).getWeekName());
                    intent.putExtra("isCheck", mIscheck);
                    intent.putExtra("Checker", planBaseInfos).
                            putExtra("SemesterId", SemesterId);
                    startActivity(intent);
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER and 1 is ACTION_UP, so the search runs once per
                // Enter release; returning false lets the key still reach the edit text.
                if (keyCode == 66 && event.getAction() == 1) {
                    // keyWord only feeds the empty check; getWeeksList reads and trims the box
                    // text itself, so input of only spaces passes here and is sent as an empty
                    // search.
                    keyWord = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        getWeeksList();
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.rl_xueqi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_xueqi:
                // Setting the flag makes the next semester response open the picker instead of
                // selecting the first entry.
                ischeck = true;
                getSemestesList(ischeck);
                break;
        }
    }

    /**
     * Fetches all semesters; with check true it fills and shows a picker, otherwise it takes index
     * 0 directly and loads its plans and base info.
     */
    private void getSemestesList(final boolean check) {
        setLoading(true);
        // A new picker per call, so a listener set on an earlier picker cannot fire for this load.
        mOptionsPickerView = new OptionsPickerView(WorkPlanAct.this);
        xueqi.clear();
        addSub().add(RestApi2.get().getSemesters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SemesterBean>(this) {
                    @Override
                    public void onNext(SemesterBean semesterBean) {
                        if (semesterBean.getReturnCode().equals("200")) {
                            //获取学期列表返回的result
                            List<SemesterBean.DataBean> data = semesterBean.getData();
                            if (check) {
                                // Ids are collected in the same order as the names, so one picker
                                // index selects both.
                                final ArrayList<String> semesterIds = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    // add(i, ...) on a list cleared before the request simply
                                    // appends in order, e.g. three semesters land at 0, 1 and 2.
                                    xueqi.add(i, data.get(i).getSemesterName());
                                    semesterIds.add(i, data.get(i).getId());
                                }
                                mOptionsPickerView.setPicker(xueqi);
                                mOptionsPickerView.setSelectOptions(0);
                                mOptionsPickerView.setCyclic(false);
                                mOptionsPickerView.setTitle("学期");
                                mOptionsPickerView.show();
                                // The listener is attached after show(); it only needs to be in
                                // place before the user confirms a choice.
                                mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        //返回的分别是三个级别的选中位置
                                        mSemester = xueqi.get(options1);
                                        mTvXueqiName.setText(mSemester);
                                        SemesterId = semesterIds.get(options1);
                                        getWeeksList();
                                        // Base info is a separate request, so planBaseInfos keeps
                                        // the earlier semester's value until this response
                                        // succeeds.
                                        getPlanbaseInfo(semesterIds.get(options1));
                                    }
                                });
                            } else {
                                ischeck = false;
                                // The first semester in the server's order becomes current, e.g.
                                // data [A, B] selects A.
                                SemesterId = data.get(0).getId();
                                getWeeksList();
                                getPlanbaseInfo(data.get(0).getId());
                                mTvXueqiName.setText(data.get(0).getSemesterName());
                            }
                        } else {
                            showToast("" + semesterBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 请求学期审核人车间列表
     */
    private void getPlanbaseInfo(String id) {
        // On a 200 code it replaces planBaseInfos; on any other code it only shows the message and
        // keeps the old value.
        addSub().add(RestApi2.get()
                .getPlanBaseInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PlanBaseInfo>(this) {
                    @Override
                    public void onNext(PlanBaseInfo planBaseInfo) {
                        if (planBaseInfo.getReturnCode().equals("200")) {
                            /**
                             * 审核人 车间 列表
                             */
                            planBaseInfos = planBaseInfo;
                        } else {
                            showToast("" + planBaseInfo.getMsg());
                        }
                    }
                }));
    }

    /**
     * 周计划列表
     */
    private void getWeeksList() {
        // The box text is read at call time, so refreshes from RxBus and semester changes also
        // apply whatever filter is typed.
        String search = mEtSearch.getText().toString().trim();
        //给出加载圈
        setLoading(true);
        addSub().add(RestApi2.get()
                .getWeeksList(SemesterId, UserLoginInfo.getLogin(this).getUser_id(), search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<WeeksBean>(this) {
                    @Override
                    public void onNext(WeeksBean weeksBean) {
                        if (weeksBean.getReturnCode().equals("200")) {
                            // Cleared only on a 200 response, so a failed request leaves the
                            // previous rows on screen.
                            mWeekList.clear();
                            List<WeeksBean.DataBean> data = weeksBean.getData();
                            mWeekList.addAll(data);

                            if (mWeekList.size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }
                            // A full refresh, since every row may have changed.
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("" + weeksBean.getMsg());
                        }
                    }
                }));
    }
}
