/*
 * Shows the current user's leave records as a paged list with pull-to-refresh and load-more.
 * initEvent binds mList to AskOffInformAdapter and routes the RcSwipeRefreshHelper refresh and
 * load callbacks to getOvertimeList. Each request fetches one page of limit rows for pageNo. The
 * response either replaces or extends mList, depending on the helper's status, and updates
 * mTotalCount. Tapping a row opens AskoffDetailAct for that record.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.LeaveRecord;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.AskOffInformAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffDetailAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 请假通知
 */

public class AskOffInformAct extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Handed to the adapter by reference, so it is changed in place and then signalled with
     * notifyDataSetChanged rather than replaced.
     */
    private List<LeaveRecord.DataBean.ListBean> mList;
    private AskOffInformAdapter adapter;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper mHelper;

    /**
     * Pages are 1-based. A refresh resets this to 1 and load-more sets it to the page after the
     * items already loaded.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every request, and the divisor used to work out the next page number.
     */
    private int limit = 10;

    /**
     * Total count the server last reported; load-more requests again only while this exceeds the
     * rows already in mList.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_askoff_inform);
        ButterKnife.bind(this);
        // Posts a "seeok" BusBean on the RxBus as soon as the screen is created.
        RxBus.get().send(new BusBean("seeok"));
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("请假");
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<LeaveRecord.DataBean.ListBean>();
        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new AskOffInformAdapter(mList));
        // This first request starts before mHelper is assigned below. Its result is delivered
        // through observeOn(mainThread), which posts to a later turn of the main loop, so mHelper
        // is set by the time onNext reads it.
        getOvertimeList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The tapped position indexes mList directly, which matches the adapter because
                // both share the same list; type 1 is sent with the record id.
                startActivity(new Intent(AskOffInformAct.this,AskoffDetailAct.class)
                        .putExtra("id",mList.get(pos).getId())
                        .putExtra("type",1));
            }
        });
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getOvertimeList();
            }

            @Override
            public void onLoad() {
                if (mTotalCount > mList.size()) {
                    // The page is derived from what is loaded: with 20 rows and limit 10 this
                    // gives 20 / 10 + 1 = 3, the page after the two already shown.
                    pageNo = mList.size() / limit + 1;
                    getOvertimeList();
                }else {
                    showToast("没有更多数据了");
                }
            }
        });
    }

    private void getOvertimeList() {

        // Shows the loading indicator only when the pull-to-refresh spinner is not already
        // visible, so a pull gesture does not show both.
        setLoading(mRefresh==null||!mRefresh.isRefreshing());
        addSub().add(RestApi2.get()
                .leaveRecordList(
                        UserLoginInfo.getLogin(this).getUser_id(),
                        pageNo,
                        limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LeaveRecord>(this) {
                    @Override
                    public void onNext(LeaveRecord leaveRecord) {
                        if (leaveRecord.getReturnCode().equals("200")) {
                            // Status 0 from the helper makes this page replace the list and stops
                            // the spinner; any other status appends the page to the rows already
                            // shown.
                            if (mHelper.getCurrentStatus() == 0) {
                                mList.clear();
                                mRefresh.setRefreshing(false);
                            }
                            List<LeaveRecord.DataBean.ListBean> list = leaveRecord.getData().getList();
                            mTotalCount = leaveRecord.getData().getTotalCount();
                            mList.addAll(list);
                            // The empty-state image follows the whole list, not just this page, so
                            // an empty later page keeps existing rows visible.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code leaves the list untouched and only shows the server's
                            // message.
                            showToast("" + leaveRecord.getMsg());
                        }
                    }
                }));
    }
}
