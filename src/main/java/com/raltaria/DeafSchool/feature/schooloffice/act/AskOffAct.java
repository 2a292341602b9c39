/*
 * Leave screen whose layout depends on the login's m_leader value. With "1" it shows two tabs of
 * fragments in a ViewPager. With "0" it shows the user's own leave records in a RecyclerView that
 * has swipe refresh and paged loading. Any other value sets up neither. The filter menu opens
 * FilterAct with a type string chosen by role and tab. For the teacher list, the chosen filters
 * come back as an EventBus event, which resets to page 1 and reloads through listRequest. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.ada.AskOffAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecListBean;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.MyAskAddFrag;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.MyInputFrag;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.SP;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请假页面容器
 */

public class AskOffAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.ll)
    LinearLayout mLl;
    /**
     * Read once in onCreate; initEvent and the menu handler both branch on it, and values other
     * than "1" and "0" match no branch.
     */
    private String mLeager;//1:领导 0:老师
    private AskOffAdapter askOffAdapter;
    private LinearLayoutManager mManager;

    /**
     * These three filters come from the filter event; empty strings are stored as null before
     * being passed to myLeaveRecord.
     */
    private String leaveType;
    private String startTime;
    private String endTime;
    private List<MyLeaveRecListBean.DataEntity.RecordsEntity> mData;
    /**
     * 1-based page number sent with page size limit; totalCount from the last successful response
     * decides whether onLoad may ask for another page.
     */
    private int pageNo = 1;
    private int limit = 10;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    private int totalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_off);
        ButterKnife.bind(this);
        // Registered before the views exist; filter events can only arrive after FilterAct has
        // been opened from the menu.
        EventBus.getDefault().register(this);
        mLeager = UserLoginInfo.getLogin(this).getM_leader();
        initEvent();
        initView();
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
            public void onClick(View v) {
                // Clears the "myLeave" SP file only when leaving through the toolbar arrow.
                SP.clearFileName("myLeave", mContext);
                onBackPressed();
            }
        });
        mTvTitle.setText("请假");
        mToolbar.inflateMenu(R.menu.menu_filter);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Leaders get a filter type chosen by the visible tab: index 0 gives myLeave and
                // index 1 gives inputLeave. Teachers always get myLeave2, the value
                // onEventMainThread waits for.
                if (mLeager.equals("1")) {//领导身份限制
                    if (mViewpager.getCurrentItem() == 0) {//我的请假
                        Intent intent = new Intent(AskOffAct.this, FilterAct.class);
                        intent.putExtra("type", "myLeave");
                        startActivity(intent);
                    } else if (mViewpager.getCurrentItem() == 1) {//我录入的
                        Intent intent = new Intent(AskOffAct.this, FilterAct.class);
                        intent.putExtra("type", "inputLeave");
                        startActivity(intent);
                    }

                } else if (mLeager.equals("0")) {
                    Intent intent = new Intent(AskOffAct.this, FilterAct.class);
                    intent.putExtra("type", "myLeave2");
                    startActivity(intent);
                }

                return true;
            }
        });

    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread. Only what 11 with msg
     * "myLeave2" is handled here. setStatus(0) puts the helper in refresh mode, so the response
     * replaces the list instead of appending to it.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 11 && event.msg.equals("myLeave2")) {//返回的筛选数据
            Bundle bundle = event.getBundle();
            leaveType = TextUtils.isEmpty((String) bundle.get("leaveType")) ? null : (String) bundle.get("leaveType");
            startTime = TextUtils.isEmpty((String) bundle.get("startTime")) ? null : (String) bundle.get("startTime");
            endTime = TextUtils.isEmpty((String) bundle.get("endTime")) ? null : (String) bundle.get("endTime");
            pageNo = 1;
            mRcSwipeRefreshHelper.setStatus(0);
            setRefreshing(mRefresh, true);
            listRequest();

        }

    }

    private void initEvent() {
        //领导
        if (mLeager.equals("1")) {
            ArrayList<String> titles = new ArrayList<>();
            titles.add(0, "我的请假");
            titles.add(1, "我录入的");
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(0, new MyAskAddFrag());
            fragments.add(1, new MyInputFrag());
            FragmentPagerAdapter fragmentAdapter =
                    new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            mViewpager.setAdapter(fragmentAdapter);
            mTabs.setupWithViewPager(mViewpager);
            mViewpager.setCurrentItem(0);

            //老师
        } else if (mLeager.equals("0")) {
            // Teacher mode shows the refreshable list and hides the tab container mLl.
            mRefresh.setVisibility(View.VISIBLE);
            mLl.setVisibility(View.GONE);
            mData = new ArrayList<>();
            mManager = new LinearLayoutManager(this);
            mRecyclerview.setLayoutManager(mManager);
            askOffAdapter = new AskOffAdapter(mData);
            mRecyclerview.setAdapter(askOffAdapter);
            // The first load starts 350 ms after setup, with the swipe spinner already showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(mRefresh, true);
                    listRequest();
                }
            }, 350);
            //下拉刷新
            mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
                @Override
                public void onRefresh() {
                    pageNo = 1;
                    listRequest();
                }

                @Override
                public void onLoad() {
                    // With totalCount 25 and 10 per page, two loads give 20 rows, so page 3 is
                    // requested; once 25 rows are held, the toast is shown instead.
                    if (mData.size() < totalCount) {
                        pageNo++;
                        listRequest();
                    } else {
                        showToast("没有更多数据了");
                    }
                }
            });

            askOffAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Opened as MyAskAddFrag opens one's own record: by its id, with type 1.
                    Intent intent = new Intent(AskOffAct.this, AskoffDetailAct.class);
                    intent.putExtra("id", mData.get(pos).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);

                }
            });

        }
    }


    private void listRequest() {
        String userId = (String) SP.get(mContext, "user_id", "");
        // The loading indicator is shown only when the swipe spinner is not already spinning, so
        // two indicators never show at once.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(RestApi2.get().myLeaveRecord(userId, leaveType, startTime, endTime, pageNo + "", limit + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyLeaveRecListBean>(this) {
                    @Override
                    public void onNext(MyLeaveRecListBean bean) {
                        setRefreshing(mRefresh, false);
                        if (bean.getReturnCode().equals("200")) {
                            totalCount = bean.getData().getTotalCount();
                            // Status 0 (refresh) replaces the rows; any other status appends the
                            // new page after the existing rows.
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                            }
                            //添加数据
                            mData.addAll(bean.getData().getRecords());
                            // The empty view depends on the whole accumulated list, not just the
                            // latest page.
                            if (mData.size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }

                            askOffAdapter.notifyDataSetChanged();

                        } else {
                            // Undoes the page step made by onLoad so a failed page is asked for
                            // again; for example, a failed page 3 sets pageNo back to 2, and the
                            // next onLoad requests 3 again.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            showToast(bean.getMsg().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setRefreshing(mRefresh, false);
                        // The same rollback as for a server error, applied when the request itself
                        // fails; the spinner is also stopped here because onNext never ran.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                }));


    }


}
