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
import com.raltaria.DeafSchool.bean.PlanDetailBean;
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
 * 日程详情
 */
public class PlanDetailAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_place)
    TextView mTvPlace;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_refuse)
    TextView mTvRefuse;
    @BindView(R.id.tv_pass)
    TextView mTvPass;
    @BindView(R.id.ll_but)
    LinearLayout mLlBut;
    @BindView(R.id.ll_one)
    LinearLayout mLlOne;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.ll_two)
    LinearLayout mLlTwo;
    private String mTitle;
    private String mId;
    private boolean mIsCheck;
    private String mWeek;
    private PlanBaseInfo mPlanBaseInfo;
    private String mSemesterId;
    private String mM_leader;
    private PlanDetailBean.DataBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_detail);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Passes the same extras as the "编辑" button, so both routes open the edit screen
                // with identical input.
                Intent intent = new Intent(PlanDetailAct.this, ExitPlanAct.class);
                intent.putExtra("Checker", mPlanBaseInfo)
                        .putExtra("SemesterId", mSemesterId)
                        .putExtra("week", mTitle)
                        .putExtra("planId", mId)
                        .putExtra("planDetail", mData);
                startActivity(intent);
                return true;
            }
        });
        mTitle = getIntent().getStringExtra("title");
        mTvTitle.setText(mTitle);
        mIsCheck = getIntent().getBooleanExtra("isCheck", false);
        mWeek = getIntent().getStringExtra("week");
        mId = getIntent().getStringExtra("id");
        mPlanBaseInfo = (PlanBaseInfo) getIntent().getSerializableExtra("Checker");
        mSemesterId = getIntent().getStringExtra("SemesterId");
        // A missing status extra defaults to 0, which counts as not yet approved for checkers.
        int status = getIntent().getIntExtra("status", 0);
        mM_leader = UserLoginInfo.getLogin(this).getM_leader();

        // The button labels act as the mode switch, because onClick dispatches on their text.
        // Checkers keep the layout's labels and get the edit menu. Leaders get "删除"/"编辑" relabels.
        // The menu listener is set either way but fires only when a menu was inflated.
        if (mIsCheck && status != 1) {
            mLlBut.setVisibility(View.VISIBLE);
            mToolbar.inflateMenu(R.menu.menu_edit);
        } else if (mM_leader.equals("1")) {
            mLlBut.setVisibility(View.VISIBLE);
            mTvRefuse.setText("删除");
            mTvPass.setText("编辑");
        }

        initEvent();
    }

    private void initEvent() {
        // Reloads the detail when the refusal screen posts "refusesuc"; other bus messages are
        // ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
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

    private void getDetail() {
        setLoading(true);
        addSub().add(RestApi2.get().getPlandetail(mId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PlanDetailBean>(this) {
                    @Override
                    public void onNext(PlanDetailBean planDetailBean) {
                        // ReturnCode "200" is success. Status 2 shows the reason row, and 2 or 0
                        // shows the buttons to a checker or a leader. 1 hides the reason row and
                        // keeps only a leader's 删除 and 编辑. Any other status leaves the
                        // visibility chosen in onCreate as it was.
                        if (planDetailBean.getReturnCode().equals("200")) {
                            // Kept for the edit screen. It is null until a load succeeds, so
                            // editing before that passes a null planDetail.
                            mData = planDetailBean.getData();
                            mTvTime.setText(planDetailBean.getData().getTime());
                            mTvWeek.setText(mWeek);
                            mTvPlace.setText(planDetailBean.getData().getPosition());
                            mTvBumen.setText(planDetailBean.getData().getDepartment());
                            mTvContent.setText(planDetailBean.getData().getContent());
                            int status = planDetailBean.getData().getStatus();

                            if (status == 2) {
                                mLlTwo.setVisibility(View.VISIBLE);
                                mLlBut.setVisibility(mIsCheck || mM_leader.equals("1")
                                        ? View.VISIBLE : View.GONE);
                                mTvReason.setText(planDetailBean.getData().getAuditRemark());
                            } else if (status == 1) {
                                mLlBut.setVisibility(mTvRefuse.getText().toString()
                                        .equals("删除") ? View.VISIBLE : View.GONE);
                                mLlTwo.setVisibility(View.GONE);
                            } else if (status == 0) {
                                mLlTwo.setVisibility(View.GONE);
                                mLlBut.setVisibility(mIsCheck || mM_leader.equals("1")
                                        ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            showToast("" + planDetailBean.getMsg());
                        }
                    }


                }));

    }

    @OnClick({R.id.tv_refuse, R.id.tv_pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                // Dispatch depends on the exact button text, so any relabel in onCreate must keep
                // these strings in sync.
                if (mTvRefuse.getText().toString().equals("拒绝")){
                    Intent intent1 = new Intent(this, PlanRefuseAct.class);
                    intent1.putExtra("from",1);
                    intent1.putExtra("id",mId);
                    startActivity(intent1);
                }else {
                    // Asks for confirmation first, because deletion cannot be undone.
                    new AlertDialog.Builder(this).setMessage("删除后不可回复，确定删除吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deletePlan();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }

                break;
            case R.id.tv_pass:
                String s = mTvPass.getText().toString();
                if (s.equals("通过")){
                    sendPass();
                }else if (s.equals("编辑")){
                    Intent intent = new Intent(this, ExitPlanAct.class);
                    intent.putExtra("Checker", mPlanBaseInfo)
                            .putExtra("SemesterId", mSemesterId)
                            .putExtra("week", mTitle)
                            .putExtra("planId", mId)
                            .putExtra("planDetail", mData);
                    startActivity(intent);
                }

                break;
        }
    }

    private void deletePlan() {
        setLoading(true);
        Map map = new HashMap<String, String>();
        map.put("PlanId", mId);
        map.put("MemberId", UserLoginInfo.getLogin(this).getUser_id());
        // The body is JSON of the form {"PlanId": id, "MemberId": user id}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        addSub().add(RestApi2.get().deletePlan(body).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast("操作成功");
                            // The one-second delay leaves the success toast visible before the
                            // screen closes. The Handler binds to the main looper because onNext
                            // is observed on the main thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Broadcast before finishing so listeners can refresh their
                                    // lists.
                                    RxBus.get().send(new BusBean("deletesuc"));
                                    finish();
                                }
                            }, 1000);

                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }));
    }

    private void sendPass() {
        setLoading(true);
        // Approves with an empty remark. On success it sends the same "deletesuc" message as
        // deletion, so listeners refresh the same way.
        addSub().add(RestApi2.get().auditPlan(mId,UserLoginInfo.getLogin(this).getUser_id(),"",1)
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
                                    RxBus.get().send(new BusBean("deletesuc"));
                                    finish();
                                }
                            }, 1000);

                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }));
    }
}
