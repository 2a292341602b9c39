/*
 * Shows a paged list of meeting notices for the logged-in user from RestApi2.meetList, ten per
 * page, with pull-down refresh and load-more through RcSwipeRefreshHelper. A tap opens
 * MeetingDetailAct with the notice id. Refresh resets pageNo to 1, and a response that arrives
 * while the helper reports status 0 replaces the list; load-more raises pageNo and appends. On
 * creation the screen also posts a BusBean tagged "seeok" on RxBus.
 */
package com.raltaria.DeafSchool.feature.news.act;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.MeetingList;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.MeetingInformAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingDetailAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MeetingInformAct extends BaseActivity {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    private LinearLayoutManager manager;
    /**
     * Page number starting at 1; onRefresh resets it and onLoad advances it.
     */
    private int pageNo = 1;
    private int limit = 10;
    /**
     * Total count from the last successful response; onLoad compares it with mList.size() to
     * decide whether another page exists.
     */
    private int mTotalCount = 0;
    private List<MeetingList.DataBean.ListBean> mList;
    private MeetingInformAdapter adapter;
    private RcSwipeRefreshHelper mHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting_inform);
        ButterKnife.bind(this);
        // Posted once on each onCreate, before the list is loaded.
        RxBus.get().send(new BusBean("seeok"));
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("会议通知");
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<>();

        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new MeetingInformAdapter(mList));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mList, the list the adapter was built with; its id goes in the "id"
                // extra.
                startActivity(new Intent(MeetingInformAct.this, MeetingDetailAct.class).putExtra("id", mList.get(pos).getId()));
            }
        });
        getMeetingList();
        // The first request is already sent above, and its onNext calls
        // mHelper.getCurrentStatus(), so the helper must be built here in the same initEvent call.
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getMeetingList();
            }

            @Override
            public void onLoad() {
                // Example: with totalCount 23, after pages 1 and 2 mList holds 20, so page 3 is
                // fetched; then it holds 23 and a further pull only shows the no-more-data toast.
                if (mTotalCount > mList.size()) {
                    pageNo++;
                    getMeetingList();
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
    }

    private void getMeetingList() {
        // setLoading gets false while the pull-down spinner is turning, and true otherwise,
        // including the first load and load-more.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(RestApi2.get()
                .meetList(UserLoginInfo.getLogin(this).getUser_id(), pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MeetingList>(this) {
                    @Override
                    public void onNext(MeetingList meetingList) {
                        // Only returnCode "200" changes the list; otherwise the msg is toasted and
                        // the rows are kept.
                        if (meetingList.getReturnCode().equals("200")) {
                            // Status 0 is treated as a refresh: stop the spinner and drop old rows
                            // before adding the page; any other status appends.
                            if (mHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            List<MeetingList.DataBean.ListBean> list = meetingList.getData().getList();
                            mTotalCount = meetingList.getData().getTotalCount();
                            mList.addAll(list);
                            // The no-data image depends on the whole list, so an empty later page
                            // does not show it while earlier rows remain.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("" + meetingList.getMsg());
                        }
                    }
                }));
    }
}
