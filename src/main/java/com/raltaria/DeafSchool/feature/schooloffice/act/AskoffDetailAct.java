/*
 * Shows one leave record read-only and lets the user delete it or open it for editing. onCreate
 * reads the record id and a type flag from the intent and closes the screen if either is missing.
 * It then loads the record from the server, and setData fills the views. Delete asks for
 * confirmation before it calls the server. The screen stays registered on the event bus so that an
 * edit saved in AskoffExitAct makes it reload the record.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecDetailBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import io.rong.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AskoffDetailAct extends BaseActivity {

    @BindView(R.id.img_avater)
    ImageView imgAvater;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.img_lu_avater)
    ImageView imgLuAvater;
    @BindView(R.id.tv_leave_reason)
    TextView tvLeaveReason;
    @BindView(R.id.tv_enter_name)
    TextView mTvEnterName;
    @BindView(R.id.tv_lu_time)
    TextView tvLuTime;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_exit)
    TextView mTvExit;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;

    /**
     * Record id from the intent extra "id". It is used to load and delete the record, and it is
     * passed on to the edit screen.
     */
    private String id;
    /**
     * Display flag from the intent extra "type". -1 means the extra was absent; 1 hides the delete
     * and edit buttons.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_off_detail);
        ButterKnife.bind(this);
        // Registration happens before the guard below, so a screen that finishes at once still has
        // a matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type",-1);
        // Without a record id or a type there is nothing to show, so the screen closes before any
        // request is made.
        if (TextUtils.isEmpty(id)|| type == -1) {
            finish();
        } else {
            initView();
            initEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("请假详情");

        // The request is asynchronous, so hiding the buttons afterwards still takes effect before
        // any data arrives.
        leaveRequest();

        // With type 1 the screen becomes view-only: the delete and edit buttons are hidden.
        if (type==1){
            llBtn.setVisibility(View.GONE);
        }
    }

    private void leaveRequest() {
        // The loading state is cleared only in onCompleted below.
        setLoading(true);
        addSub().add(RestApi2.get().myLeaveRecDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyLeaveRecDetailBean>(this) {

                    @Override
                    public void onNext(MyLeaveRecDetailBean bean) {
                        // The return code is compared as the string "200". Any other code shows
                        // the server message and leaves the views unchanged.
                        if (bean.getReturnCode().equals("200")) {
                            setData(bean);
                        } else {
                            showToast(bean.getMsg().toString());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }
                }));
    }

    private void initEvent() {

    }

    @OnClick({R.id.tv_delete,R.id.tv_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                if(!TextUtils.isEmpty(id)){
                    // canEdit true makes AskoffExitAct load this record and save with an update
                    // instead of creating a new record.
                    mContext.startActivity(new Intent(mContext, AskoffExitAct.class).putExtra("canEdit", true).putExtra("id", id));
                }

                break;
            case R.id.tv_delete:
                // Deletion runs only from the positive button. The negative button just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setMessage("删除后不可恢复，确认删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                deleteRecord();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    private void deleteRecord() {
        if (!TextUtils.isEmpty(id)) {
            setLoading(true);
            // The delete request carries the record id together with the logged-in user's id.
            addSub().add(RestApi2.get().deleteLeaveRecord(id, UserLoginInfo.getLogin(mContext).getUser_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {

                        @Override
                        public void onNext(BaseBean bean) {
                            if (bean.getReturnCode().equals("200")) {
                                // After a successful delete the screen posts event code 10 and
                                // closes itself.
                                EventBus.getDefault().post(new Event(10));
                                finish();
                            } else {
                                showToast(bean.getMsg().toString());
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            setLoading(false);
                        }
                    }));
        }
    }

    /**
     * Handles events from the default bus. Code 9 is posted by AskoffExitAct after a successful
     * save, so the record is fetched again to show the edited values.
     */
    public void onEventMainThread(Event event) {
        switch (event.what) {
            case 9:
                leaveRequest();
                break;

        }
    }


    /**
     * Copies the detail into the views. Both avatars use the default user icon as placeholder and
     * on error, and both are drawn round. The name gets the suffix "的请假", and the day count gets
     * "天", so a days value of "2" shows as "2天".
     */
    public void setData(MyLeaveRecDetailBean data) {
        Glide.with(mContext).load(data.getData().getMemberAvatar())
                .placeholder(R.mipmap.icon_user_avatar)
                .error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into(imgAvater);
        tvName.setText(data.getData().getMemberName() + "的请假");
        tvStartTime.setText(data.getData().getStartTime());
        tvEndTime.setText(data.getData().getEndTime());
        tvDuration.setText(data.getData().getDays() + "天");
        tvLeaveType.setText(data.getData().getLeaveTypeName());
        Glide.with(mContext).load(data.getData().getInputerAvatar())
                .placeholder(R.mipmap.icon_user_avatar)
                .error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into(imgLuAvater);
        tvLeaveReason.setText(data.getData().getReason());
        mTvEnterName.setText(data.getData().getInputerName());
        tvLuTime.setText(data.getData().getInputTime());
    }


}
