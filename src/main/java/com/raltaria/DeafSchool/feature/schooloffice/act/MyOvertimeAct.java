/*
 * Shows the details of one overtime request and lets the user withdraw it. onCreate binds the
 * views and the toolbar, then initEvent reads the "id" extra, starts the detail request and wires
 * the withdraw button. getOverTimeDetail fills the views from the response on the main thread.
 * repealApply sends a delete request with the stored user_id and the same id. On success it posts
 * "addovertimesuc" on RxBus, which OverTimeAct uses to reload its list, and closes this screen one
 * second later. Both requests show the loading state first and add their subscription to addSub().
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import com.raltaria.DeafSchool.feature.schooloffice.ada.CopyToAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.GlideCircle;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加班细节
 */

public class MyOvertimeAct extends BaseActivity  {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_repeal)
    TextView mTvRepeal;
    @BindView(R.id.iv_state)
    ImageView ivState;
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
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_tv_endtime)
    TextView mTvTvEndtime;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.ll)
    LinearLayout  ll;

    /**
     * Rebuilt on every successful detail load around that response's copy-to list.
     */
    private CopyToAdapter copyToAdapter;
    /**
     * Set once from the launching intent in initEvent. Both the detail request and the delete
     * request use it, so it must be set before either runs.
     */
    private String mId;
    /**
     * Holds the last detail response whose return code was "200".
     */
    private OvertimeDetailBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_overtime);
        // Must run after setContentView and before any bound view is touched, or the @BindView
        // fields are still null.
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOvertimeAct.this.onBackPressed();
            }
        });
        mTvTitle.setText("我的加班");
        initEvent();
    }

    private void initEvent() {
        // If the extra is absent, mId is null and is passed as it is to both requests.
        mId = getIntent().getStringExtra("id");
        getOverTimeDetail(mId);
        mTvRepeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Withdrawal needs confirmation: only the positive button reaches repealApply,
                    // and the negative button just closes the dialog.
                    new AlertDialog.Builder(MyOvertimeAct.this)
                            .setMessage("确定撤销该加班申请么？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The dialog is dismissed before the request starts, so the
                                    // loading state is not shown behind an open dialog.
                                    dialogInterface.dismiss();
                                    repealApply();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            });
    }

    private void repealApply() {
        // The default "" is returned when no user_id has been stored.
        String user_id = (String) SP.get(this, "user_id", "");
        setLoading(true);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext can show toasts and post to a main-thread Handler.
        addSub().add(RestApi2.get().deleteOvertime(user_id,mId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only the exact string "200" counts as success. Any other code shows the
                        // server's message and leaves the screen open.
                        if (baseBean.getReturnCode().equals("200")){
                            showToast("撤销成功");
                            // The Handler is created inside onNext, which runs on the main thread,
                            // so the delayed finish also runs there, 1000 ms after the toast is
                            // shown.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyOvertimeAct.this.finish();
                                }
                            },1000);
                            // The event is sent at once, before the delayed finish. A list screen
                            // that is listening can therefore reload while this screen is still
                            // visible.
                            RxBus.get().send(new BusBean("addovertimesuc"));
                        }else {
                            showToast(baseBean.getMsg());
                        }
                    }
                })
        );
    }

    private void getOverTimeDetail(String id) {
        setLoading(true);
        addSub().add(RestApi2.get().getovertimeDetial(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OvertimeDetailBean>(this) {
                    @Override
                    public void onNext(OvertimeDetailBean overtimeDetailBean) {
                        if (overtimeDetailBean.getReturnCode().equals("200")){
                            bean = overtimeDetailBean;
                            mTvTime.setText(overtimeDetailBean.getData().getCreateTime());
                            mTvStartTime.setText(overtimeDetailBean.getData().getStartTime());
                            mTvTvEndtime.setText(overtimeDetailBean.getData().getEndTime());
                            // The status is mapped to an icon: 0 is pending, 1 is approved and 2
                            // is rejected. Any other value leaves ivState unchanged.
                            int approvalStatus = overtimeDetailBean.getData().getApprovalStatus();
                            if (approvalStatus==0){
                                Glide.with(MyOvertimeAct.this).load(R.mipmap.ic_daishenpi).into(ivState);
                            }else if (approvalStatus==1){
                                Glide.with(MyOvertimeAct.this).load(R.mipmap.ic_yitongguo).into(ivState);
                            }else if (approvalStatus==2){
                                Glide.with(MyOvertimeAct.this).load(R.mipmap.ic_yijujue).into(ivState);
                            }
                            // The day count is shown with the day unit appended. For example, 2
                            // becomes "2天".
                            mTvDayNo.setText(overtimeDetailBean.getData().getDays()+"天");
                            mTvType.setText(overtimeDetailBean.getData().getOvertimeTypeName());
                            mTvBumen.setText(overtimeDetailBean.getData().getDepartmentName());
                            mTvReason.setText(overtimeDetailBean.getData().getReason());
                            mTvShenpiName.setText(overtimeDetailBean.getData().getApproverName());
                            // The approver avatar is cropped to a circle, and the default avatar
                            // is shown as a placeholder while it loads.
                            Glide
                                    .with(MyOvertimeAct.this)
                                    .load(overtimeDetailBean.getData().getApproverAvatar())
                                    .transform(new GlideCircle(MyOvertimeAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                   .into(mIvShenpi);
                           // A new adapter replaces the old one on each load, so the grid always
                           // shows the latest copy-to list.
                           copyToAdapter = new CopyToAdapter(MyOvertimeAct.this,overtimeDetailBean.getData().getCopyToList());
                         mGv.setAdapter(copyToAdapter);
                            // If the member avatar URL is null, the local default avatar resource
                            // is loaded in its place, still cropped to a circle.
                            Glide.with(MyOvertimeAct.this)
                                    .load(overtimeDetailBean.getData().getMemberAvatar()==null ? R.mipmap.icon_user_avatar: overtimeDetailBean.getData().getMemberAvatar())
                                    .transform(new GlideCircle(MyOvertimeAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .into(mIvAvater);
                        }else {
                            // Concatenating with "" turns the message into a String, so a null
                            // message is shown as "null".
                            showToast(""+overtimeDetailBean.getMsg());
                        }


                    }
                })
        );
    }
}
