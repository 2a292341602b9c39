/*
 * Shows a paged list of duty records loaded with request "edu00022", ten per page. Four triggers
 * reload from page 1: pull-to-refresh, filter Event 100 from WatchFilterActivity, Event 99, and an
 * RxBus "deletesuc" message. Load-more only advances the page while the server's next flag is "1".
 * nowpage, the date/num filter, mList and the refresh helper's status are shared across these
 * paths. The helper's status decides whether a response replaces the list or is appended to it.
 * EventBus registration in onCreate is paired with unregistration in onDestroy, and item clicks
 * open WatchDetailAct with the record id.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.DutyTypeList;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.WatchAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 值班护导
 */
public class WatchStudtentAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.fload_but)
    Button mFloadBut;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    /**
     * Page size sent with every request; nowpage is the 1-based page index.
     */
    private int pageNum = 10;
    private int nowpage = 1;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    /**
     * Backing list handed to WatchAdapter; it is cleared and appended in place so the adapter
     * keeps the same instance.
     */
    private List<DutyTypeList.DataBean> mList;
    private LinearLayoutManager mManager;
    private WatchAdapter adapter;
    /**
     * Server paging flag, set only on a successful response; onLoad fetches more only when it
     * equals "1".
     */
    private String next;
    /**
     * date and num hold the current filter. They are passed to the filter screen and to each
     * request, and getOnDutyList turns empty values into null.
     */
    private String date;
    private String num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watch_student);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive filter and reload events; onDestroy
        // unregisters so this activity is not kept as a subscriber after it closes.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The method name follows the EventBus convention for main-thread delivery, so views are
     * updated directly.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 100) {
            Bundle bundle = event.getBundle();
            // bundle.get yields null for a missing key; getOnDutyList turns null or empty into
            // null before sending.
            date = (String) bundle.get("time");
            num = (String) bundle.get("dutyType");

            nowpage = 1;
            // Status 0 marks a refresh, so the next successful response clears the list instead of
            // appending to it.
            mRcSwipeRefreshHelper.setStatus(0);
            mRefresh.setRefreshing(true);
            getOnDutyList();
        } else if (event.what == 99) {
            nowpage = 1;
            mRcSwipeRefreshHelper.setStatus(0);
            mRefresh.setRefreshing(true);
            getOnDutyList();
        }
    }

    private void initView() {
        String m_leader = UserLoginInfo.getLogin(this).getM_leader();
        String from = getIntent().getStringExtra("from");
        // Opening from "inform" also requests the night duty reward. The m_leader check right
        // after decides the button's final visibility, so only m_leader "1" shows it.
        if (from != null && from.equals("inform")) {
            mFloadBut.setVisibility(View.GONE);
            getReward();
        } else {
            mFloadBut.setVisibility(View.VISIBLE);
        }
        if (m_leader.equals("1")) {
            mFloadBut.setVisibility(View.VISIBLE);
        } else {
            mFloadBut.setVisibility(View.GONE);
        }
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolbar.inflateMenu(R.menu.menu_filter);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The current filter is passed so the filter screen can pre-fill it; its result
                // comes back as Event 100, not as an activity result.
                startActivity(new Intent(mContext, WatchFilterActivity.class).putExtra("time", date).putExtra("dutyType", num));
                return true;
            }
        });

        mTvTitle.setText("值班护导");

        mList = new ArrayList<>();
        mManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mManager);
        adapter = new WatchAdapter(mList);
        mRecyclerview.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider_6));
        mRecyclerview.addItemDecoration(itemDecoration);

        // The first load runs 350 ms after creation with the refresh indicator on; the TimerTask
        // is used here only as a Runnable for the Handler.
        new Handler().postDelayed(new TimerTask() {
            public void run() {
                setRefreshing(mRefresh, true);
                getOnDutyList();
            }
        }, 350);

        // After a "deletesuc" bus message, the list reloads from page 1.
        addSub().add(
                RxBus.get().toObservable().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Only BusBean messages with msg "deletesuc" trigger a reload, and that
                        // reload starts without turning the refresh indicator on.
                        if (o instanceof BusBean) {
                            if (((BusBean) o).msg.equals("deletesuc")) {
                                nowpage = 1;
                                mRcSwipeRefreshHelper.setStatus(0);
                                getOnDutyList();
                            }
                        }
                    }
                })
        );

    }

    private void getReward() {
        addSub().add(
                RestApi2.get().nightDutyReward(UserLoginInfo.getLogin(this).getUser_id())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (!baseBean.getReturnCode().equals("200")) {
                                    showToast(baseBean.getMsg());
                                }
                            }
                        })
        );
    }

    private void initEvent() {
        // The helper drives pull-to-refresh and load-more for the RecyclerView. onRefresh resets
        // to page 1, and getOnDutyList reads the helper's status to choose between replace and
        // append.
        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                nowpage = 1;
                getOnDutyList();
            }

            @Override
            public void onLoad() {
                // Example: page 1 returns 10 items with next "1", so nowpage becomes 2 and those
                // results are appended. Once next is anything else, a toast reports no more data.
                if (mList.size() > 0 && next.equals("1")) {
                    nowpage++;
                    getOnDutyList();
                } else {
                    showToast("没有更多数据了");
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Guards against a click arriving while the list is empty, e.g. during a refresh
                // that cleared it.
                if (mList.size() != 0) {
                    String id = mList.get(pos).getId();
                    startActivity(new Intent(WatchStudtentAct.this, WatchDetailAct.class).putExtra("id", id));
                }
            }
        });

        //悬浮按钮的点击事件
        mFloadBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WatchStudtentAct.this, WatchExitAct.class));
            }
        });
    }


    private void getOnDutyList() {
        // Empty filter values are normalized to null before being put into the request map.
        date = TextUtils.isEmpty(date) ? null : date;
        num = !TextUtils.isEmpty(num) ? num : null;

        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00022");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        map1.put("nowpage", nowpage);
        map1.put("pageNum", pageNum);
        map1.put("date", date);
        map1.put("num", num);
        map.put("data", map1);

        // The full loading indicator appears only when the swipe indicator is not already
        // spinning, so a pull-to-refresh shows one indicator instead of two.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(
                RestApi.get().getonDutyList(new Gson().toJson(map))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new MyObserver<DutyTypeList>(this) {
                                    @Override
                                    public void onNext(DutyTypeList dutyTypeList) {
                                        if (dutyTypeList.getStatus().equals("1")) {
                                            next = dutyTypeList.getNext();
                                            // status 0: refreshing, so the list is replaced
                                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                                mList.clear();
                                                mRefresh.setRefreshing(false);
                                            }
                                            // New rows are appended after the optional clear
                                            // above, so a load-more page extends the list and a
                                            // refresh replaces it.
                                            mList.addAll(dutyTypeList.getData());
                                            // The empty-state view reflects the merged list, so it
                                            // appears only when the whole list is empty.
                                            if (mList.size() == 0) {
                                                mLlNoData.setVisibility(View.VISIBLE);
                                            } else {
                                                mLlNoData.setVisibility(View.GONE);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // A failed status stops the swipe indicator and shows
                                            // the server message; the list is left unchanged.
                                            setRefreshing(mRefresh, false);
                                            showToast(dutyTypeList.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // Runs after MyObserver's own error handling so the swipe
                                        // indicator stops spinning when the request fails.
                                        setRefreshing(mRefresh, false);
                                    }
                                }
                        )
        );
    }

}
