/*
 * Shows one plan remark fetched by its id and lets the user pass, refuse, delete or edit it.
 * onCreate reads the launch extras. It then sets the labels and visibility of the action row from
 * the checking flag, the launch status and the user's leader flag. Next, initEvent subscribes to
 * the RxBus and calls getDetail, which fills the text and resets visibility from the server
 * status. Later clicks branch on the button labels set in onCreate, so those labels act as the
 * screen's mode. Delete and pass both post a "deletesuc" bus event one second after success and
 * close the screen, while a "refusesuc" event makes this screen reload.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.PlanRemarkBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 计划点评详情
 */
public class PlanRemarkDetailAct extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_refuse)
    TextView mTvRefuse;
    @BindView(R.id.tv_pass)
    TextView mTvPass;
    @BindView(R.id.ll_one)
    LinearLayout mLlOne;
    @BindView(R.id.ll_refuse)
    LinearLayout mLlRefuse;
    @BindView(R.id.ll_but)
    LinearLayout mLlBut;
    /**
     * Title extra; it is shown in the toolbar and is also passed on as the "week" extra when the
     * edit screen is opened.
     */
    private String mTitle;
    private String mWeek;
    private String mId;
    private boolean mIsCheck;
    private String mM_leader;
    /**
     * Last loaded remark, null until the first successful getDetail; both edit paths hand it to
     * ExitRemarkAct as the "PlanRemark" extra.
     */
    private PlanRemarkBean.DataBean mData;
    /**
     * Plan object received under the "Checker" extra and forwarded as it is to the edit screen.
     */
    private PlanBaseInfo mPlanBaseInfo;

    /**
     * Chooses the action buttons from the launch extras. getDetail later sets their visibility
     * from the server status, for a checker or a leader only.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_detail);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitle = getIntent().getStringExtra("title");
        mTvTitle.setText(mTitle);//设置toolbar
        mWeek = getIntent().getStringExtra("week");
        mId = getIntent().getStringExtra("id");
        // Defaults to 0 when the extra is absent; of the launch status values, only 1 changes the
        // branch below.
        int status = getIntent().getIntExtra("status", 0);
        //接收的计划对象
        mPlanBaseInfo = (PlanBaseInfo) getIntent()
                .getSerializableExtra("Checker");
        // The edit menu this listener serves is inflated only in the checker branch below, so for
        // other users the toolbar has no item to click.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //编辑计划点评
                Intent intent = new Intent(PlanRemarkDetailAct.this, ExitRemarkAct.class);
                intent.putExtra("Checker", mPlanBaseInfo);
                intent.putExtra("PlanRemark", mData);
                intent.putExtra("week", mTitle);
                intent.putExtra("id", mId);
                startActivity(intent);
                return true;
            }
        });
        // Compared with "1" here and in getDetail; only the exact string "1" counts as a leader.
        mM_leader = UserLoginInfo.getLogin(this).getM_leader();//管理员为1
        mIsCheck = getIntent().getBooleanExtra("isCheck", false);
        // Example: a leader opening with isCheck false, or with status 1, gets the row shown and
        // relabelled 删除/编辑, while a non-leader in that case gets no change here. With isCheck true
        // and any status but 1, the row shows with its layout labels and the toolbar gains the
        // edit menu.
        if (!mIsCheck || (status == 1)) {//安排要操作的按钮
            if (mM_leader.equals("1")) {
                mLlBut.setVisibility(View.VISIBLE);
                mTvRefuse.setText("删除");
                mTvPass.setText("编辑");
            }
        } else {
            mLlBut.setVisibility(View.VISIBLE);
            mToolbar.inflateMenu(R.menu.menu_edit);
        }
        initEvent();
    }

    private void initEvent() {
        // Only a BusBean whose msg is "refusesuc" triggers a reload, so the status and refusal
        // reason are fetched again; every other bus object is ignored.
        addSub().add(RxBus.get()
                .toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof BusBean) {
                            if (((BusBean) o).msg.equals("refusesuc")) {
                                getDetail();
                            }
                        }
                    }
                }));
        getDetail();
    }

    /**
     * Loads the remark and sets the button and refusal rows by status. 2 shows the reason, and 2
     * or 0 shows the buttons to a checker or a leader. 1 hides the reason and keeps only a
     * leader's 删除 and 编辑. Any other value leaves the visibility from onCreate unchanged.
     */
    private void getDetail() {
        setLoading(true);
        addSub().add(
                RestApi2.get().getRemarkDetail(mId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<PlanRemarkBean>(this) {
                            @Override
                            public void onNext(PlanRemarkBean planRemarkBean) {
                                // Any return code other than "200" keeps the previous text and
                                // visibility and only shows the server message; the + "" turns a
                                // null message into the text "null".
                                if (planRemarkBean.getReturnCode().equals("200")) {
                                    mData = planRemarkBean.getData();//赋值与详情对象
                                    mTvTime.setText(planRemarkBean.getData().getCreateTime());//添加时间
                                    mTvContent.setText(planRemarkBean.getData()
                                            .getRemark());//点评内容
                                    int status = planRemarkBean.getData().getStatus();
                                    if (status == 2) {
                                        mLlRefuse.setVisibility(View.VISIBLE);
                                        mLlBut.setVisibility(mIsCheck || mM_leader.equals("1")
                                                ? View.VISIBLE : View.GONE);
                                        mTvReason.setText(planRemarkBean.getData()
                                                .getAuditRemark());//被拒绝原因
                                    } else if (status == 1) {
                                        // The label doubles as the leader flag here, because it
                                        // reads "删除" only if onCreate relabelled it for a leader.
                                        // Example: a checker who is not a leader opens a remark
                                        // the server reports as 1, so the label is unchanged and
                                        // the row is hidden.
                                        mLlBut.setVisibility(mTvRefuse.getText().toString()
                                                .equals("删除") ? View.VISIBLE : View.GONE);
                                        mLlRefuse.setVisibility(View.GONE);
                                    } else if (status == 0) {
                                        mLlBut.setVisibility(mIsCheck || mM_leader.equals("1")
                                                ? View.VISIBLE : View.GONE);
                                        mLlRefuse.setVisibility(View.GONE);
                                    }
                                } else {
                                    showToast(planRemarkBean.getMsg() + "");
                                }
                            }
                        })
        );
    }

    @OnClick({R.id.tv_refuse, R.id.tv_pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                // Branches on the label, not on a flag. "拒绝" opens the refusal screen with from 2
                // and this id. Any other label, such as the "删除" set in onCreate, asks for
                // confirmation first and deletes only on 确定.
                if (mTvRefuse.getText().toString().equals("拒绝")) {
                    Intent intent = new Intent(PlanRemarkDetailAct.this, PlanRefuseAct.class);
                    intent.putExtra("from", 2);
                    intent.putExtra("id", mId);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("删除后不可回复，确定删除吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    deletePlanRemark();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create()
                            .show();
                }

                break;
            case R.id.tv_pass:
                //通过点评，或打开编辑点评界面
                if (mTvPass.getText().toString().equals("通过")) {
                    sendPass();
                } else {
                    Intent intent1 = new Intent(this, ExitRemarkAct.class);
                    intent1.putExtra("Checker", mPlanBaseInfo);
                    intent1.putExtra("PlanRemark", mData);
                    intent1.putExtra("week", mTitle);
                    intent1.putExtra("id", mId);
                    startActivity(intent1);
                }
                break;
        }
    }

    //删除点评
    private void deletePlanRemark() {
        setLoading(true);
        // Unlike getDetail and sendPass, which pass plain arguments, delete sends the remark id
        // and the current user's id as a JSON object serialized by Gson in an application/json
        // body.
        Map<String, String> map = new HashMap<>();
        map.put("PlanRemarkId", mId);
        map.put("MemberId", UserLoginInfo.getLogin(this).getUser_id());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        addSub().add(
                RestApi2.get().deletePlaRemark(requestBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getReturnCode().equals("200")) {
                                    showToast("操作成功");
                                    // The Handler is created in onNext, which runs on the main
                                    // thread because of observeOn, so the delayed task also runs
                                    // there; the 1000 ms wait keeps the screen up with the toast
                                    // before the bus event is sent and the activity finishes.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RxBus.get().send(new BusBean("deletesuc"));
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

    //通过点评
    private void sendPass() {
        setLoading(true);
        addSub().add(
                RestApi2.get().auditPlanRemark(mId, UserLoginInfo.getLogin(this).getUser_id(), "", 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getReturnCode().equals("200")) {
                                    showToast("操作成功");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posts the same "deletesuc" message as
                                            // deletePlanRemark, so a listener cannot tell an
                                            // approval from a deletion by the message alone.
                                            RxBus.get().send(new BusBean("deletesuc"));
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
}
