/*
 * Lists the current user's overtime records inside a date window, one page at a time, with
 * pull-to-refresh and load-more. initEvent sets a default window from the 26th of the previous
 * month to the 25th of the current month. It also builds the list and registers the refresh
 * helper, a date picker for either end of the window, and an RxBus listener. Each of these sets or
 * advances pageNo and calls getOvertimeList. That method requests limit records for
 * startTime..endtime. When the helper reports status 0 it clears mList first, then appends the
 * page and updates the day total, the empty view and the adapter. Tapping a row opens
 * MyOvertimeAct with that row's id, and a toolbar menu item opens AddOverTimeAct.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.OvertimeBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.OrderTimeAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 加班列表页面
 */

public class OverTimeAct extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.rl_start)
    RelativeLayout mRlStart;
    @BindView(R.id.rl_end)
    RelativeLayout mRlEnd;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    /**
     * Built over mList itself, so getOvertimeList changes mList in place and then calls
     * notifyDataSetChanged. Assigning a new list to mList would disconnect it from the adapter.
     */
    private OrderTimeAdapter mAdapter;
    private List<OvertimeBean.DataBean.RecordsBean> mList;
    /**
     * The last date chosen in the picker, formatted to the minute before it is copied into
     * startTime or endtime.
     */
    private String orderTime;
    private TimePickerView mTimePickerView;
    private String mUser_id;


    // 要访问的页码
    private int pageNo = 1;

    // 每一页数目
    private int limit = 10;

    /**
     * The record total reported by the server, compared with mList.size() to decide whether
     * another page exists.
     */
    private int mTotalCount = 0;
    /**
     * The window bounds sent with every list request. The picker and the default calculation both
     * write them in year-to-minute form.
     */
    public String startTime;
    public String endtime;
    private RcSwipeRefreshHelper mHelper;
    /**
     * Tells the shared picker which bound it is editing: 0 is the start and 1 is the end, as set
     * in onClick.
     */
    private int location;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_overtime);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverTimeAct.this.onBackPressed();
            }
        });
        mTvTitle.setText("加班");
        // The menu click listener ignores which item was tapped; any item opens the add screen.
        mToolbar.inflateMenu(R.menu.ordertime);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                OverTimeAct.this.startActivity(new Intent(OverTimeAct.this, AddOverTimeAct.class));
                return true;
            }
        });
        initEvent();
    }

    private void initEvent() {
        /**
         * 默认时间段：上月26日至本月25日
         */

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1–12.
        int month = cal.get(Calendar.MONTH) + 1;

        // January is handled separately because the previous month is December of the previous
        // year. For example, month 1 in year Y gives a start of (Y-1)-12-26 00:00.
        if (month==1){
         startTime = (year - 1) + "-" + 12 + "-" + 26 + " 00:00";
        }else {
            // The previous month is zero-padded. For example, month 3 gives Y-02-26 00:00, and
            // month 11 gives Y-10-26 00:00.
            startTime = year + "-" + (month - 1 < 10 ? "0" + (month - 1) : (month - 1)) + "-" + 26 + " 00:00";
        }
        // The end is always the 25th of the current month, whatever today's day is. For example,
        // month 3 gives Y-03-25 00:00.
        endtime = year + "-" + (month < 10? "0" + month: month) + "-" + 25 + " 00:00";


        mTvStart.setText(startTime);
        mTvEnd.setText(endtime);
        mUser_id = (String) SP.get(this, "user_id", "");
        mList = new ArrayList<>();
        // The response is delivered on the main thread, so onNext cannot run until this method has
        // finished on that thread and created the mAdapter and mHelper that onNext uses.
        getOvertimeList();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(manager);
        mAdapter = new OrderTimeAdapter(mList);
        mRecyclerview.setAdapter(mAdapter);
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(mItemDecoration);

        // The position indexes mList directly, which holds because the adapter displays that same
        // list.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                OverTimeAct.this.startActivity(new Intent(OverTimeAct.this, MyOvertimeAct.class)
                        .putExtra("id", mList.get(pos).getId()));
            }
        });

        // onRefresh restarts from page 1. getOvertimeList relies on the helper's status to decide
        // whether to clear the list before appending.
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getOvertimeList();
            }

            @Override
            public void onLoad() {
                // More pages are requested only while the server total exceeds the loaded count.
                // For example, a total of 23 with 20 loaded asks for page 3; with 23 loaded it
                // shows the no-more-data toast instead.
                if (mTotalCount > mList.size()) {
                    pageNo += 1;
                    getOvertimeList();
                } else
                    showToast("没有更多数据了");
            }
        });

        //日期选择器----------------------------------
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        //当前日期
        cal.setTimeInMillis(System.currentTimeMillis());
        int now = cal.get(Calendar.YEAR);
        // The picker allows years from ten years before the current year up to the current year.
        mTimePickerView.setRange(now - 10, now);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_TO_MIN);

               // Changing either bound restarts paging at page 1, because the earlier pages belong
               // to the old window.
               if (location==0){
                   startTime = orderTime;
                   mTvStart.setText(startTime);
                   pageNo = 1;
                   getOvertimeList();
               }else {
                   endtime = orderTime;
                   mTvEnd.setText(endtime);
                   pageNo = 1;
                   getOvertimeList();
               }
            }
        });

        // Reloads page 1 when "addovertimesuc" arrives, for example after MyOvertimeAct withdraws
        // a request. The subscription is added to addSub() like the network calls.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean){
                    if (((BusBean) o).msg.equals("addovertimesuc")){
                        pageNo = 1;
                        getOvertimeList();
                    }
                }
            }
        }));

    }

    private void getOvertimeList() {
        // The loading state is shown only when the swipe spinner is not already running, so a
        // pull-to-refresh does not show two indicators.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(RestApi2.get().getOverTimeList(mUser_id,startTime,endtime,pageNo,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OvertimeBean>(this) {
                    @Override
                    public void onNext(OvertimeBean overtimeBean) {
                        if (overtimeBean.getReturnCode().equals("200")){
                            // Status 0 from the helper is treated as a refresh: the spinner stops
                            // and the old rows are dropped before the new page is appended. Any
                            // other status appends the page to the rows already loaded.
                            if (mHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            mTotalCount = overtimeBean.getData().getTotalCount();
                            double totalDays = overtimeBean.getData().getTotalDays();
                            // The total is printed as a double. For example, 1.5 shows "1.5" and 3
                            // shows "3.0".
                            mTvTime.setText(totalDays + "");
                            List<OvertimeBean.DataBean.RecordsBean> records = overtimeBean.getData().getRecords();
                            mList.addAll(records);
                            // The empty view depends on the combined list, not just this page, so
                            // an empty later page does not hide the rows already loaded.
                            if (mList.size()==0){
                                mLlNoData.setVisibility(View.VISIBLE);
                            }else {
                                mLlNoData.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }else
                            showToast(""+overtimeBean.getMsg());
                    }
                })
        );
    }

    @OnClick({R.id.rl_start, R.id.rl_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start:
                // The picker itself is shared, so location is set before showing it to direct the
                // result to the start bound.
                location=0;
                mTimePickerView.show();
                break;
            case R.id.rl_end:
                location=1;
                mTimePickerView.show();
                break;
        }
    }
}
