/*
 * Shows and submits the three monthly class scores for one class, passed in the "data" extra, and
 * closes itself if that extra is missing. initView sets the month to the current one and builds
 * the list adapter, then initData loads that month's scores. setData uses the returned lock and
 * evaluation status to pick the button mode and fills three rows in a fixed order. Picking a month
 * in the picker reloads. The button reads the three rows back and posts them with
 * commitGradeRequest. On success it chains getReward, which on its own success shows the commit
 * message and finishes.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.DutyType;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.AddScoreAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.AddScoreBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyAddScoreBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 加分
 */
public class AddScoreAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.lv_my)
    MyListView lvMy;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn)
    Button btn;

    private TimePickerView mTimePickerView;
    /**
     * Class chosen by the caller; its class_id goes into both requests and its class_name becomes
     * the title.
     */
    private StudentInfoBean.DataEntity.ListEntity mEnity;
    /**
     * Month in "yyyy-MM" form, sent as "date" in both requests; tvTime shows the same month in a
     * separate display format.
     */
    private String orderTime;
    /**
     * The same list object the adapter holds, so setData clears and refills it in place instead of
     * replacing it.
     */
    private List<MyAddScoreBean> mData;
    private AddScoreAdapter mAddScoreAdapter;
    /**
     * Set by setData to match the button label: 1 when it reads 确定 and 2 when it reads 修改.
     */
    private int btnType;//1:提交 2:修改

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_score);
        ButterKnife.bind(this);
        mEnity = this.getIntent().getParcelableExtra("data");   //获取bean
        // Returning before initView keeps every later use of mEnity away from a null value.
        if (mEnity == null) {
            finish();
        } else {
            initView();
            initEvent();
        }
    }

    private void initEvent() {
        llTime.setOnClickListener(this);
        btn.setOnClickListener(this);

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

        //初始化时间
        orderTime = TimeUtil.getCurrentTime("yyyy-MM");
        tvTime.setText(TimeUtil.getCurrentTime("yyyy年MM月"));
        initPickerView();
        //数据处理
        mData = new ArrayList<>();
        // The adapter exists before initData runs, so setData can always call notifyDataSetChanged
        // on it.
        mAddScoreAdapter = new AddScoreAdapter(mData, mContext);
        lvMy.setAdapter(mAddScoreAdapter);


        initData();
    }

    private void initPickerView() {
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);

        // Allows years from ten before the current year up to it, so eleven years in all.
        mTimePickerView.setRange(currentYear - 10, currentYear);// 年范围
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Updates the request month and the shown month together, then reloads, so the
                // list always matches the label.
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_MONTH2);
                tvTime.setText(TimeUtil.getString(date, TimeUtil.Type.YEAR_MONTH));
                initData();
            }
        });
    }


    /**
     * Sends {"reqCode":..., "data":{user_id, class_id, date}} as JSON and shows loading until
     * onCompleted. A status of "1" fills the list; any other status only toasts the server message
     * and leaves the list as it was.
     */
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00017");
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        data.put("class_id", mEnity.getClass_id());
        data.put("date", orderTime);
        map.put("data", data);
        setLoading(true);
        addSub().add(RestApi.get().studyStyleDetail(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AddScoreBean>(this) {
                    @Override
                    public void onNext(AddScoreBean bean) {
                        if (bean.getStatus().equals("1")) {
                            setData(bean);
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }
                }));
    }


    /**
     * 提交成功加分
     */
    public void commitGradeRequest(String discipline, String homeWork, String attitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00018");
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        data.put("class_id", mEnity.getClass_id());
        data.put("date", orderTime);
        data.put("discipline", discipline);
        data.put("homework", homeWork);
        data.put("attitude", attitude);
        map.put("data", data);
        setLoading(true);
        addSub().add(RestApi.get().commitGrade(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<DutyType>(this) {
                    @Override
                    public void onNext(DutyType bean) {
                        if (bean.getStatus().equals("1")) {
                            getReward(bean.getMsg());
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }
                }));
    }


    /**
     * Second request, keyed only by user id. A returnCode of "200" shows the earlier commit
     * message and closes the screen; any other code toasts this response's own message and the
     * screen stays open.
     */
    private void getReward(final String toast) {
        addSub().add(RestApi2.get().academicGradeReward(UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast(toast);
                            finish();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * Maps lock status and evaluation status to a mode: open and not yet rated gives 1 (button
     * 确定), open and rated gives 2 (修改), locked and not rated gives 3, locked and rated gives 4,
     * and both locked cases hide the button. Any other pair leaves type at -1 and the button as it
     * was. For example, lock 开启 with ethos 已评 yields button 修改, btnType 2, and each row gets type
     * 2.
     */
    private void setData(AddScoreBean bean) {
        String ethosStatus = bean.getData().getEthos_status();
        String lockStatus = bean.getData().getLock_status();
        // Shows the lock status in parentheses, e.g. "( 已锁 )".
        tvStatus.setText("( " + lockStatus + " )");
        int type = -1;
        if ("开启".equals(lockStatus) && "未评".equals(ethosStatus)) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("确定");
            btnType = 1;
            type = 1;

        } else if ("开启".equals(lockStatus) && "已评".equals(ethosStatus)) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("修改");
            btnType = 2;
            type = 2;
        } else if ("已锁".equals(lockStatus) && "未评".equals(ethosStatus)) {
            btn.setVisibility(View.GONE);
            type = 3;
        } else if ("已锁".equals(lockStatus) && "已评".equals(ethosStatus)) {
            btn.setVisibility(View.GONE);
            type = 4;
        }

        mData.clear();
        // Row order is discipline, homework, attitude; onClick reads indexes 0, 1 and 2 in exactly
        // that order.
        mData.add(new MyAddScoreBean("课堂纪律", bean.getData().getDiscipline(), type));
        mData.add(new MyAddScoreBean("完成作业", bean.getData().getHomework(), type));
        mData.add(new MyAddScoreBean("学习气氛", bean.getData().getAttitude(), type));
        mAddScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time://选择时间
                mTimePickerView.show();
                break;
            case R.id.btn://提交评分
                if (mAddScoreAdapter != null) {
                    // Takes each row's current score from the adapter's list, so what gets
                    // submitted is what the rows hold at click time.
                    String discipline = mAddScoreAdapter.getData().get(0).getScore();
                    String homeWork = mAddScoreAdapter.getData().get(1).getScore();
                    String attitude = mAddScoreAdapter.getData().get(2).getScore();
                    commitGradeRequest(discipline, homeWork, attitude);
                }
                break;
        }
    }
}
