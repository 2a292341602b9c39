/*
 * Shows one duty record, chosen by the "id" string extra, and lets the matching user revoke it.
 * onCreate closes the screen when the id is absent. Otherwise initView sets up the toolbar and the
 * revoke button and then calls request. request posts a JSON body containing the user id and the
 * record id. On status "1", setData fills the text views and three four-column picture grids.
 * repeal posts a delete for the same id. On success it shows a toast, sends a "deletesuc" BusBean
 * through RxBus, and closes the screen one second later.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.bean.WatchBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PictureAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.DutyDetailBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 值班晚自习详情
 */

public class WatchDetailAct extends BaseActivity {


    @BindView(R.id.tv_totalDuty)
    TextView tvTotalDuty;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_duty_type)
    TextView tvDutyType;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_repeal)
    TextView mTvRepeal;
    @BindView(R.id.recyclerview1)
    RecyclerView mRecyclerview1;
    @BindView(R.id.recyclerview2)
    RecyclerView mRecyclerview2;
    @BindView(R.id.recyclerview3)
    RecyclerView mRecyclerview3;
    /**
     * Record id from the launching intent; it is used as "id" when fetching and as "onduty_id"
     * when revoking.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watch_detail);
        // Binding has to follow setContentView and come before initView, because every @BindView
        // field is null until then.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // Both a missing extra and an empty string close the screen, so no request is sent without
        // an id.
        if (TextUtils.isEmpty(id)) {
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        // The navigation arrow behaves the same way as the system back button.
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("值班晚自习");
        mTvRepeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoking needs confirmation: only the positive button calls repeal(), and the
                // negative button just closes the dialog.
                new AlertDialog.Builder(WatchDetailAct.this)
                        .setMessage("确定撤销该值班信息么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                repeal();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
        // The record is loaded only after the listeners are attached, so the revoke button is
        // ready once setData makes it visible.
        request();
    }

    /**
     * 撤销
     */
    private void repeal() {
        // The body has the form {"reqCode": code, "data": {"user_id": ..., "onduty_id": id}} and
        // is sent as a single Gson-serialized string.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00030");
        Map<String, Object> datas = new HashMap<>();
        datas.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        datas.put("onduty_id", id);
        map.put("data", datas);
        // The loading state is switched on before the call is subscribed.
        setLoading(true);
        addSub().add(RestApi.get().deleteWatch(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<WatchBean>(this) {
                    @Override
                    public void onNext(WatchBean bean) {
                        // A status of "1" means success; any other status shows the server's
                        // message and leaves the screen open.
                        if (bean.getStatus().equals("1")) {
                            showToast("撤销成功");
                            // onNext runs on the main thread, so this Handler posts to the main
                            // looper and finish() runs there about 1000 ms later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            // The event goes out at once, before the delayed finish, so listeners
                            // elsewhere learn of the deletion while this screen is still visible.
                            RxBus.get().send(new BusBean("deletesuc"));
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                })

        );

    }

    /**
     * 获取详情数据
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        // Same envelope as in repeal(), but the record is passed under "id" rather than
        // "onduty_id".
        map.put("reqCode", "edu00034");
        Map<String, Object> datas = new HashMap<>();
        datas.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        datas.put("id", id);
        map.put("data", datas);
        setLoading(true);
        addSub().add(RestApi.get().dutyDetail(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<DutyDetailBean>(this) {
                    @Override
                    public void onNext(DutyDetailBean bean) {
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
     * 设置数据
     *
     * @param bean
     */
    private void setData(DutyDetailBean bean) {
        // The revoke button appears only when the logged-in user's name equals the realname of the
        // first todalduty entry. INVISIBLE hides the button but keeps its layout space.
        if (UserLoginInfo.getLogin(this).getName().equals(bean.getData().getTodalduty().get(0).getRealname())) {
            mTvRepeal.setVisibility(View.VISIBLE);
        } else {
            mTvRepeal.setVisibility(View.INVISIBLE);
        }
        tvDay.setText(bean.getData().getDay());
        // The date label joins year and month with a slash, and the day is shown separately in
        // tvDay.
        tvDate.setText(bean.getData().getYear() + "/" + bean.getData().getMonth());
        tvDutyType.setText(bean.getData().getOnduty_type());
        tvTotalDuty.setText(bean.getData().getTodalduty().get(0).getRealname());
        // Each grid gets its own adapter over one list from the response: late_study, patron and
        // nightduty, in that order.
        PictureAdapter adapter1 =
                new PictureAdapter<>(bean.getData().getLate_study(),
                        this);
        PictureAdapter adapter2 =
                new PictureAdapter<>(bean.getData().getPatron(),
                        this);
        PictureAdapter adapter3 = new PictureAdapter<>(bean.getData().getNightduty(), this);
        // Each grid has four columns, so for example nine pictures fill rows of 4, 4 and 1.
        mRecyclerview1.setLayoutManager(new GridLayoutManager(WatchDetailAct.this, 4));
        mRecyclerview2.setLayoutManager(new GridLayoutManager(WatchDetailAct.this, 4));
        mRecyclerview3.setLayoutManager(new GridLayoutManager(WatchDetailAct.this, 4));
        mRecyclerview1.setAdapter(adapter1);
        mRecyclerview2.setAdapter(adapter2);
        mRecyclerview3.setAdapter(adapter3);
    }
}
