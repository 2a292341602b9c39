/*
 * Shows one overtime request, fetched by the id passed in the intent, and lets its approver act on
 * it. getOverTimeDetail fills the fields, sets the status image and shows the approve/refuse bar
 * while the request is pending or the edit bar once it is approved, both only to the approver.
 * Approve and refuse go through a shared confirm dialog to overCheck. On success it broadcasts
 * "AUDITSUC" on RxBus and closes after a second. An "addovertimesuc" message on RxBus triggers a
 * reload, so edits made in AddOverTimeAct show up here.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.OvertimeDetailBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.CopyToAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.GlideCircle;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WaitCheckDetailAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_tv_endtime)
    TextView mTvTvEndtime;
    @BindView(R.id.tv_day_no)
    TextView mTvDayNo;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.iv_shenpi)
    ImageView mIvShenpi;
    @BindView(R.id.tv_shenpi_name)
    TextView mTvShenpiName;
    @BindView(R.id.gv)
    NoScrollGridView mGv;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.tv_agree)
    TextView mTvAgree;
    @BindView(R.id.tv_refuse)
    TextView mTvRefuse;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    /**
     * Id of the overtime request, read from the intent; used for the detail fetch, the audit call
     * and the edit screen.
     */
    private String mId;
    private String mName;

    private CopyToAdapter copyToAdapter;
    private AlertDialog.Builder mBuilder;
    private String mUser_id;
    /**
     * Last successful detail response; stays null until the first load returns code "200", so an
     * edit tap before that passes a null "info" extra.
     */
    private OvertimeDetailBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wait_check_detail);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        // User id from SP, sent as the auditing user in overCheck; the approver check in the
        // detail load reads UserLoginInfo instead.
        mUser_id = (String) SP.get(this, "user_id", "");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText(mName + "的加班");
        initEvent();
        initDialog();
    }

    /**
     * Builds the shared confirm builder with only a cancel button; each approve or refuse tap sets
     * its own message and confirm button before showing it.
     */
    private void initDialog() {
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();

    }

    private void initEvent() {

        // The first fetch starts before the click listeners exist, but any tap can only arrive
        // after onCreate returns, by which time all listeners are set.
        getOverTimeDetail();

        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the message and positive button again on each tap replaces the other
                // action's text and handler on the shared builder, so each dialog runs the right
                // audit.
                mBuilder.setMessage("是否同意加班审批")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Result 1 is sent for approval; the refuse path below sends 0.
                                overCheck(1);
                            }
                        }).show();

            }
        });
        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.setMessage("是否拒绝加班审批")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                overCheck(0);
                            }
                        }).show();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddOverTimeAct on the same id with the loaded bean as "info"; the reload
                // after a save comes through the RxBus listener below.
                startActivity(new Intent(WaitCheckDetailAct.this, AddOverTimeAct.class)
                        .putExtra("id", mId)
                .putExtra("info", bean));
            }
        });

        // Any bus event that is a BusBean with msg "addovertimesuc" triggers a fresh detail load;
        // other events are ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof  BusBean) {
                    if (((BusBean) o).msg.equals("addovertimesuc"))
                    getOverTimeDetail();
                }
            }
        }));
    }

    /**
     * Sends the audit result for mId on behalf of mUser_id. Only return code "200" counts as
     * success; any other code shows the server message and leaves the screen open.
     */
    private void overCheck(int AuditResult) {
        setLoading(true);
        addSub().add(RestApi2.get().getAudit(mId, AuditResult, mUser_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(WaitCheckDetailAct.this) {
                    @Override
                    public void onNext(BaseBean o) {
                        if (o.getReturnCode().equals("200")) {
                            showToast("审批成功");
                            // Closing is delayed one second, after the success toast is shown.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            // Sent right away, before the delayed finish, so listeners elsewhere
                            // get the audit result while this screen is still open.
                            RxBus.get().send(new BusBean("AUDITSUC"));
                        } else {
                            showToast(o.getMsg());
                        }
                    }

                }));
    }

    /**
     * Fetches the detail on the IO scheduler and fills the views on the main thread; it runs on
     * open and again after each "addovertimesuc" event.
     */
    private void getOverTimeDetail() {
        setLoading(true);
        addSub().add(RestApi2.get().getovertimeDetial(mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OvertimeDetailBean>(WaitCheckDetailAct.this) {
                    @Override
                    public void onNext(OvertimeDetailBean o) {
                        if (o.getReturnCode().equals("200")) {
                            bean = o;
                            // The approver is an int, so it is turned into a string before
                            // comparing it with the logged-in user id.
                            int approver = o.getData().getApprover();
                            mTvTime.setText(o.getData().getCreateTime());
                            mTvStartTime.setText(o.getData().getStartTime());
                            mTvTvEndtime.setText(o.getData().getEndTime());
                            int approvalStatus = o.getData().getApprovalStatus();
                            // 0: pending, 1: approved, 2: rejected
                            if (approvalStatus == 0) {
                                Glide.with(getApplicationContext())
                                        .load(R.mipmap.ic_daishenpi)
                                        .into(mIvState);
                                if (UserLoginInfo.getLogin(WaitCheckDetailAct.this)
                                        .getUser_id().equals(approver + "")) {
                                    mLlBottom.setVisibility(View.VISIBLE);
                                } else {
                                    mLlBottom.setVisibility(View.GONE);

                                }
                            } else if (approvalStatus == 1) {
                                Glide.with(getApplicationContext())
                                        .load(R.mipmap.ic_yitongguo)
                                        .into(mIvState);
                                mLlBottom.setVisibility(View.GONE);
                                if (UserLoginInfo.getLogin(WaitCheckDetailAct.this)
                                        .getUser_id().equals(approver + "")) {
                                    llBottom2.setVisibility(View.VISIBLE);
                                } else {
                                    llBottom2.setVisibility(View.GONE);

                                }
                            } else if (approvalStatus == 2) {

                                Glide.with(getApplicationContext())
                                        .load(R.mipmap.ic_yijujue)
                                        .into(mIvState);
                                mLlBottom.setVisibility(View.GONE);
                            }
                            // The day count is shown with the suffix "天" added.
                            mTvDayNo.setText(o.getData().getDays() + "天");
                            mTvType.setText(o.getData().getOvertimeTypeName());
                            mTvBumen.setText(o.getData().getDepartmentName());
                            mTvReason.setText(o.getData().getReason());
                            mTvShenpiName.setText(o.getData().getApproverName());
                            Glide.with(WaitCheckDetailAct.this)
                                    .load(o.getData().getApproverAvatar())
                                    .transform(new GlideCircle(WaitCheckDetailAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .into(mIvShenpi);

                            // A new adapter is built on every load, so a reload replaces the
                            // copy-to grid rather than appending to it.
                            copyToAdapter = new CopyToAdapter(WaitCheckDetailAct.this,
                                    o.getData().getCopyToList());
                            mGv.setAdapter(copyToAdapter);
                            // A null member avatar loads the default avatar resource instead of a
                            // URL; the approver avatar above relies only on the placeholder.
                            Glide.with(WaitCheckDetailAct.this)
                                    .load(o.getData().getMemberAvatar() == null ?
                                            R.mipmap.icon_user_avatar : o.getData().getMemberAvatar())
                                    .transform(new GlideCircle(WaitCheckDetailAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .into(mIvAvater);

                        } else {
                            showToast(o.getMsg() + "");
                        }
                    }


                }));
    }
}
