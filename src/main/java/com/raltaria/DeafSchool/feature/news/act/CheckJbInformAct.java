/*
 * Lists overtime approval items for the logged-in user as a paged list with pull-to-refresh and
 * load-more. initEvent binds mList to CheckJbAdapter and registers RcSwipeRefreshHelper callbacks
 * that adjust pageNo and call getCheckJbList. It then sends the first request after mHelper
 * exists. Each response replaces or extends mList, records the server total in mTotalCount and
 * toggles the empty-state image. A tap opens WaitCheckDetailAct for the chosen item.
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
import com.raltaria.DeafSchool.bean.AuditInform;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.CheckJbAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.WaitCheckDetailAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 加班通知审批通知
 */

public class CheckJbInformAct extends BaseActivity {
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
     * Shared with the adapter by reference; every change is made in place and then signalled with
     * notifyDataSetChanged.
     */
    private List<AuditInform.DataBean.ListBean> mList;
    private CheckJbAdapter adapter;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper mHelper;

    /**
     * 1-based page to request next; reset to 1 by refresh and stepped by one on each load-more.
     */
    private int pageNo = 1;
    private int limit = 10;

    /**
     * Server-reported total, compared with mList.size() to decide whether another page exists.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_jb_inform);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("加班审批");
        // Posts a "seeok" BusBean on the RxBus each time this screen is created.
        RxBus.get().send(new BusBean("seeok"));
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<AuditInform.DataBean.ListBean>();
        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new CheckJbAdapter(mList));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the record id and member name of the tapped row, read from mList at the
                // adapter position.
                startActivity(new Intent(CheckJbInformAct.this,WaitCheckDetailAct.class)
                .putExtra("id",mList.get(pos).getId())
                .putExtra("name",mList.get(pos).getMemberName()));
            }
        });
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getCheckJbList();
            }

            @Override
            public void onLoad() {
                if (mTotalCount > mList.size()) {
                    // Steps from the last requested page rather than recomputing it from the list:
                    // after a refresh and two loads pageNo is 3. When everything is loaded nothing
                    // happens and no message is shown.
                    pageNo++;
                    getCheckJbList();
                }
            }
        });
        // Issued after mHelper is assigned, so onNext can query the helper's status.
        getCheckJbList();
    }

    private void getCheckJbList() {
        // Shows the loading indicator only when the swipe spinner is not already running.
        setLoading(mRefresh==null||!mRefresh.isRefreshing());
        addSub().add(RestApi2.get()
                .auditList(
                        UserLoginInfo.getLogin(this).getUser_id(),
                        pageNo,
                        limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AuditInform>(this) {
                    @Override
                    public void onNext(AuditInform auditInform) {
                        if (auditInform.getReturnCode().equals("200")) {
                            // Status 0 from the helper means this page replaces the list;
                            // otherwise it is appended below the existing rows.
                            if (mHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            List<AuditInform.DataBean.ListBean> list = auditInform.getData().getList();
                            mTotalCount = auditInform.getData().getTotalCount();
                            mList.addAll(list);
                            // Visibility depends on the accumulated list, so the image appears
                            // only when nothing at all is loaded.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code also stops the spinner, so a failed pull-to-refresh
                            // does not keep spinning; the list is left as it is.
                            mRefresh.setRefreshing(false);
                            showToast("" + auditInform.getMsg());
                        }
                    }
                }));
    }
}
