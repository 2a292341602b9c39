/*
 * Loads one week's plans and remarks for the id passed in the intent and shows them in a single
 * RecyclerView. Plan rows come first and remark rows follow them. Tapping a row opens
 * PlanDetailAct or PlanRemarkDetailAct and passes on the title, the isCheck flag, the Checker info
 * and the row's own fields. An RxBus message of deletesuc or refusesuc empties both lists and
 * loads them again. When isCheck is true the publish label is shown. After the user confirms, it
 * calls publishWeek, which on success broadcasts publishsuc and closes the screen one second
 * later.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.bean.WeeksNoPassBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PlanNoPassAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 计划未通过
 *
 */
public class PlanNoPassAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_pulish)
    TextView mTvPulish;
    private String title;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * The same list instance is given to PlanNoPassAdapter in initEvent, and getPlanDetail fills
     * it in place before it notifies the adapter, so the field must never be replaced with a new
     * list.
     */
    private List<WeeksNoPassBean.DataBean.PlansBean> mPlansList;
    private PlanNoPassAdapter adapter;
    /**
     * Remark rows sit after all plan rows, so adapter position pos maps to remark index pos minus
     * the plan count.
     */
    List<WeeksNoPassBean.DataBean.RemarksBean> mRemarksList;
    /**
     * Read from the Checker extra and passed on unchanged to both detail screens.
     */
    private PlanBaseInfo mPlanBaseInfo;
    /**
     * Only the plan detail screen receives this value; the remark detail intent does not carry it.
     */
    private String mSemesterId;
    private String mTitle;
    /**
     * Used as the key both for loading the plans and remarks and for the publish request.
     */
    private String mId;
    /**
     * 审核是否通过
     */
    private boolean mIsCheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_no_pass);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getStringExtra("id");
        //审核是否通过
        mIsCheck = getIntent().getBooleanExtra("isCheck", false);
        // The label is only ever made visible here; when isCheck is false it keeps whatever
        // visibility the layout gives it.
        if (mIsCheck) {
            //审核通过
            mTvPulish.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(mTitle);
        // A missing extra leaves this null, and the null is then forwarded as is to the detail
        // screens.
        mPlanBaseInfo = (PlanBaseInfo) getIntent().getSerializableExtra("Checker");
        mSemesterId = getIntent().getStringExtra("SemesterId");
        // Must run after the extras are read, because the adapter is built with mIsCheck and the
        // first load uses mId.
        initEvent();
    }

    private void initEvent() {
        mPlansList = new ArrayList<>();
        mRemarksList = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanNoPassAdapter(mPlansList, mRemarksList, mIsCheck);
        mRecyclerview.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider_10));
        mRecyclerview.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Example with 3 plans and 2 remarks: positions 0 to 2 open plan details, position
                // 3 opens remark index 0, and position 4 opens remark index 1.
                if (pos < mPlansList.size()) {
                    Intent intent = new Intent(PlanNoPassAct.this, PlanDetailAct.class);
                    intent.putExtra("title", mTitle);
                    //审核是否通过
                    intent.putExtra("isCheck", mIsCheck);
                    intent.putExtra("id", mPlansList.get(pos).getId());
                    intent.putExtra("week", mPlansList.get(pos).getDayOfWeek());
                    intent.putExtra("status", mPlansList.get(pos).getStatus());
                    intent.putExtra("Checker", mPlanBaseInfo).putExtra("SemesterId", mSemesterId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PlanNoPassAct.this, PlanRemarkDetailAct.class);
                    intent.putExtra("id", mRemarksList.get(pos - mPlansList.size()).getId());
                    intent.putExtra("title", mTitle);
                    //审核是否通过
                    intent.putExtra("isCheck", mIsCheck);
                    intent.putExtra("status", mRemarksList.get(pos - mPlansList.size()).getStatus());
                    intent.putExtra("Checker", mPlanBaseInfo);
                    startActivity(intent);
                }

            }
        });

        // getPlanDetail appends with addAll, so both lists are cleared first; without that a
        // refresh after a delete or refuse would show every row twice.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean) {
                    if (((BusBean) o).msg.equals("deletesuc") || ((BusBean) o).msg.equals("refusesuc")) {
                        mPlansList.clear();
                        mRemarksList.clear();
                        getPlanDetail();
                    }
                }
            }
        }));

        // The first load needs no clearing because both lists were created empty just above.
        getPlanDetail();
        mTvPulish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // publishWeek runs only from the positive button; cancelling just dismisses the
                // dialog.
                new AlertDialog.Builder(PlanNoPassAct.this).setMessage("发布后不可修改，确认发布吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                publishWeek();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    //发布周计划
    private void publishWeek() {
        setLoading(true);
        // Sends the week id with the logged-in user's id, and the result is handled on the main
        // thread.
        addSub().add(RestApi2.get()
                .publishWeek(mId, UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Success is the string 200 in the return code; any other code only shows
                        // the server's message and leaves the screen open.
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast("发布成功");
                            // new Handler() binds to the current looper, which is the main one
                            // because of observeOn. The one-second delay lets the toast show
                            // before the screen finishes, and the event is sent before finish so
                            // listeners can refresh.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.get().send(new BusBean("publishsuc"));
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                })
        );
    }

    private void getPlanDetail() {
        setLoading(true);
        addSub().add(RestApi2.get()
                .getMyplanNopass(mId, UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<WeeksNoPassBean>(this) {
                    @Override
                    public void onNext(WeeksNoPassBean weeksNoPassBean) {
                        // On failure nothing is added; concatenating with an empty string turns a
                        // null message into the text null instead of passing null to showToast.
                        if (weeksNoPassBean.getReturnCode().equals("200")) {
                            WeeksNoPassBean.DataBean data = weeksNoPassBean.getData();
                            List<WeeksNoPassBean.DataBean.PlansBean> plans = data.getPlans();
                            List<WeeksNoPassBean.DataBean.RemarksBean> remarks = data.getRemarks();
                            mPlansList.addAll(plans);
                            mRemarksList.addAll(remarks);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("" + weeksNoPassBean.getMsg());
                        }
                    }
                }));
    }
}
