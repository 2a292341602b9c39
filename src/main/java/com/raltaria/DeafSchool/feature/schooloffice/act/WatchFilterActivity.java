/*
 * Lets the user choose a year-month and any number of duty types, then hands that filter back to
 * the duty list screen. onCreate reads the current filter from the "time" and "dutyType" extras,
 * and getType loads the duty types with request "edu00032". Types whose ids appear in the incoming
 * comma-separated value come back pre-checked, and the incoming date is shown. The picker and the
 * reset menu both edit the date text, and reset also edits the checked flags. On confirm, the
 * checked ids and the date text are posted as Event 100 with a bundle, and the screen finishes.
 * Confirm does nothing until the type list has loaded.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.DutyTypeBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FilterAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.widget.MyListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 值班护导筛选
 */

public class WatchFilterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.lv_my)
    MyListView lvMy;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Incoming "time" extra; shown in tvStart only after the type list loads successfully.
     */
    private String date = "";
    /**
     * Incoming comma-separated duty type ids, used only to pre-check rows in getType.
     */
    private String dutyType = "";

    /**
     * The adapter's backing list, kept as one instance: getType refills it in place and the reset
     * handler iterates it, so both see the same items.
     */
    private List<DutyTypeBean.DataBean> mData = new ArrayList<>();
    /**
     * Null until getType succeeds, and confirm ignores clicks while it is null.
     */
    private FilterAdapter mFilterAdapter;
    private TimePickerView mTimePickerView;
    /**
     * Last picked month as formatted text; what is sent on confirm is read back from tvStart, not
     * from this field.
     */
    private String orderTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        date = intent.getStringExtra("time");
        dutyType = intent.getStringExtra("dutyType");
        // initView starts the type request, so the views and picker it sets up exist before any
        // response arrives.
        initView();
        initEvent();
    }

    private void initEvent() {
        rlStart.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    private void initView() {
        tvTitle.setText("筛选");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first item of menu_save is retitled to reset. It unchecks every type, refreshing the
        // adapter only if the list has loaded, and clears the date text so confirm sends an empty
        // time.
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mData.size() != 0 && mFilterAdapter != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setChecked(false);
                    }
                    mFilterAdapter.notifyDataSetChanged();
                }
                tvStart.setText("");
                return true;
            }
        });
        toolbar.getMenu().getItem(0).setTitle("重置");

        tvStartDate.setText("筛选日期");
        // This filter has a single date row, so the end-date row is hidden.
        rlEnd.setVisibility(View.GONE);

        initTimePicker();
        getType();
    }

    private void initTimePicker() {
        // Month-granularity picker; the year range runs from ten years before the current year up
        // to the current year, e.g. if the current year is Y, years Y-10 through Y.
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startYear = calendar.get(Calendar.YEAR);
        mTimePickerView.setRange(startYear - 10, startYear);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The formatted month goes into tvStart, which confirm reads as the "time" value.
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_MONTH2);
                tvStart.setText(orderTime);
            }
        });
    }

    private void getType() {
        Map<String, Object> map = new HashMap<>();
        // The request body is this envelope: a request code plus a "data" map holding the user id,
        // serialized to JSON with Gson.
        map.put("reqCode", "edu00032");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(mContext).getUser_id());
        map.put("data", map1);

        setLoading(true);
        setLoading(true);
        // The network call subscribes on the io scheduler and delivers on the main thread, so
        // onNext can touch views directly.
        addSub().add(
                RestApi.get().getonDutyType(new Gson().toJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<DutyTypeBean>(this) {
                            @Override
                            public void onNext(DutyTypeBean dutyTypeBean) {
                                // Status "1" means success; any other status only shows the server
                                // message, and mFilterAdapter stays null.
                                if (dutyTypeBean.getStatus().equals("1")) {
                                    if (!TextUtils.isEmpty(dutyType)) {
                                        // Pre-checking example: dutyType "2,5" splits into "2" and
                                        // "5", and every item whose id equals either one is
                                        // checked. A single value with no comma is compared whole,
                                        // so "2" never matches an id "25".
                                        if (dutyType.contains(",")) {
                                            String[] typeArr = dutyType.split(",");
                                            for (int i = 0; i < typeArr.length; i++) {
                                                for (int j = 0; j < dutyTypeBean.getData().size(); j++) {
                                                    if (typeArr[i].equals(dutyTypeBean.getData().get(j).getId())) {
                                                        dutyTypeBean.getData().get(j).setChecked(true);
                                                    }
                                                }
                                            }
                                        } else {
                                            for (int j = 0; j < dutyTypeBean.getData().size(); j++) {
                                                if (dutyType.equals(dutyTypeBean.getData().get(j).getId())) {
                                                    dutyTypeBean.getData().get(j).setChecked(true);
                                                }
                                            }
                                        }
                                    }

                                    // Items are marked before they are copied in, so the new
                                    // adapter shows the checks from its first draw.
                                    mData.clear();
                                    mData.addAll(dutyTypeBean.getData());
                                    mFilterAdapter = new FilterAdapter(mData, mContext);
                                    lvMy.setAdapter(mFilterAdapter);

                                    // The incoming date is written only here, after the response
                                    // arrives. A month picked before then is replaced by it.
                                    tvStart.setText(date);
                                } else {
                                    showToast(dutyTypeBean.getMsg());
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // The loading indicator is turned off only in onCompleted.
                                setLoading(false);
                            }
                        })
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start:
                mTimePickerView.show();
                break;
            // Builds the result from the adapter's items, e.g. checked ids 2 and 5 give "2,5"
            // after the trailing comma is dropped; none checked gives "".
            case R.id.btn_confirm:
                if (mFilterAdapter != null) {
                    StringBuilder b = new StringBuilder();
                    DutyTypeBean.DataBean entity;
                    for (int i = 0; i < mFilterAdapter.getData().size(); i++) {
                        entity = (DutyTypeBean.DataBean) mFilterAdapter.getData().get(i);
                        if (entity.isChecked()) {
                            b.append(entity.getId());
                            b.append(",");
                        }
                    }
                    if (b.length() != 0) {
                        b.deleteCharAt(b.length() - 1);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("dutyType", b.toString());
                    bundle.putString("time", tvStart.getText().toString());

                    // WatchStudtentAct.onEventMainThread handles what == 100 by reading "time" and
                    // "dutyType" from this bundle and reloading from page 1.
                    Event event = new Event(100);
                    event.setBundle(bundle);
                    EventBus.getDefault().post(event);

                    // The event is posted before finish, so the list screen receives it while this
                    // screen closes.
                    finish();
                }

                break;
        }
    }

}
