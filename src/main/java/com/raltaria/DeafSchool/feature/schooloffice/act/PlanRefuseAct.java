/*
 * Takes a typed reason and sends a refusal for either a plan or a plan remark, chosen by the from
 * extra passed in the intent. The save button sends to auditPlan or auditPlanRemark with the id,
 * the logged-in user's id, the reason and the status 2. On a 200 return code it shows a toast,
 * then after one second broadcasts refusesuc over RxBus and closes. PlanNoPassAct listens for that
 * event and reloads its lists.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 拒绝原因
 *
 */
public class PlanRefuseAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edit_reason)
    EditText mEditReason;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    /**
     * Id from the intent of the plan or remark being refused; it is sent unchanged to either
     * endpoint.
     */
    private String mId;
    /**
     * 从哪个界面过来
     * 1.计划  2.计划备注
     */
    private int mFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_refuse);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("拒绝原因");
        mId = getIntent().getStringExtra("id");
        // Defaults to 0 when the extra is missing; any value other than 1 or 2 makes the save
        // button do nothing.
        mFrom=getIntent().getIntExtra("from",0);
        initEvent();
    }

    private void initEvent() {
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 1 goes to the plan endpoint and value 2 to the remark endpoint.
                if (mFrom == 1) {
                    sendAudit();
                } else if (mFrom == 2) {
                    sendAudit2();
                }
            }
        });
    }

    /*计划备注处理*/
    private void sendAudit2() {
        // The text is trimmed, so a reason made only of spaces counts as empty and no request is
        // sent.
        String reason = mEditReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写拒绝原因");
        } else {
            setLoading(true);
            // Passes the literal 2, the same value sendAudit passes to auditPlan.
            addSub().add(RestApi2.get()
                    .auditPlanRemark(mId, UserLoginInfo.getLogin(this).getUser_id(), reason, 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getReturnCode().equals("200")) {
                                showToast("操作成功");
                                // Finishing is delayed one second so the toast can be seen. The
                                // event is sent before finish, so listeners refresh while this
                                // screen closes.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RxBus.get().send(new BusBean("refusesuc"));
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

    /**
     * Same checks and flow as sendAudit2; only the endpoint differs, auditPlan instead of
     * auditPlanRemark.
     */
    private void sendAudit() {
        String reason = mEditReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写拒绝原因");
        } else {
            setLoading(true);
            addSub().add(RestApi2.get()
                    .auditPlan(mId, UserLoginInfo.getLogin(this).getUser_id(), reason, 2)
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
                                        // Both paths send the same refusesuc event, so a listener
                                        // reloads without needing to know whether a plan or a
                                        // remark was refused.
                                        RxBus.get().send(new BusBean("refusesuc"));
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
}
