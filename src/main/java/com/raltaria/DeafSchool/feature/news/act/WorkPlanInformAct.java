/*
 * Shows a paged list of weekly schedule entries for the logged-in user, fetched from the server
 * page by page and displayed through PlanInformAdapter. onCreate posts a "seeok" bus event and
 * starts a check of whether the user is a checker. It then calls initEvent, which wires up the
 * list, requests the first page and installs pull-to-refresh and load-more callbacks that set
 * pageNo before calling getPlanInformList. The adapter holds mList itself, so each response
 * updates the screen by clearing or appending that list and then notifying the adapter. Tapping an
 * item opens a pass or no-pass detail screen chosen by its status and passes along the checker
 * flag.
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
import com.raltaria.DeafSchool.bean.IsChecker;
import com.raltaria.DeafSchool.bean.Scheduling;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.PlanInformAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanNoPassAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanPassAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class WorkPlanInformAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * The adapter is given this same list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old rows.
     */
    private List<Scheduling.DataBean.ListBean> mList;
    private RcSwipeRefreshHelper mHelper;
    private PlanInformAdapter adapter;
    /**
     * One-based page index: onRefresh resets it to 1, onLoad increments it, and a failed response
     * rolls it back.
     */
    private int pageNo = 1;
    private int limit = 10;
    private LinearLayoutManager manager;
    /**
     * Holds the total from the last successful response and is compared with mList.size() to
     * decide whether more pages exist. It starts at 0, so a load-more before any response shows
     * the no-more-data toast.
     */
    private int mTotalCount;
    /**
     * Stays false until the isChecker response succeeds, so an item tapped before then forwards
     * false.
     */
    private boolean mIscheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_plan_inform);
        ButterKnife.bind(this);
        RxBus.get().send(new BusBean("seeok"));
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The request runs asynchronously, so its result only reaches detail screens that are
        // opened after it arrives.
        isChecker();
        mTvTitle.setText("周工作安排");
        initEvent();
    }

    /**
     * Only a "200" return code updates mIscheck; any other code shows the server message and
     * leaves the flag unchanged.
     */
    private void isChecker() {
        addSub().add(RestApi2.get()
                .isChecker(UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<IsChecker>(this) {
                    @Override
                    public void onNext(IsChecker isChecker) {
                        if (isChecker.getReturnCode().equals("200")) {
                            mIscheck = isChecker.isData();
                        } else {
                            showToast("" + isChecker.getMsg());
                        }
                    }
                }));
    }

    private void initEvent() {
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new PlanInformAdapter(mList));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_list_divider_6));
        mRecyclerview.addItemDecoration(itemDecoration);
        // The first page is requested before mHelper is assigned. The response reads mHelper,
        // which is already set because observeOn(mainThread) delivers onNext on the main thread
        // only after this method has returned.
        getPlanInformList();
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getPlanInformList();
            }

            @Override
            public void onLoad() {
                // For example, with a total of 25 and 20 rows loaded, 25 > 20, so page 3 is
                // requested. Once all 25 rows are loaded, the toast is shown instead.
                if (mTotalCount > mList.size()) {
                    pageNo++;
                    getPlanInformList();
                } else {
                    showToast("没有更多数据了");
                }

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //0未通过，1通过
                if (mList.get(pos).getStatus() == 1) {
                    Intent intent = new Intent(WorkPlanInformAct.this, PlanPassAct.class);
                    intent.putExtra("id", mList.get(pos).getWeekId());
                    intent.putExtra("title", mList.get(pos).getWeekName());
                    intent.putExtra("isCheck", mIscheck);
                    startActivity(intent);
                } else if (mList.get(pos).getStatus() == 0) {
                    Intent intent = new Intent(WorkPlanInformAct.this, PlanNoPassAct.class);
                    intent.putExtra("id", mList.get(pos).getWeekId());
                    intent.putExtra("title", mList.get(pos).getWeekName());
                    intent.putExtra("isCheck", mIscheck);
                    intent.putExtra("SemesterId", mList.get(pos).getSemesterId());
                    startActivity(intent);
                }
            }
        });
    }

    private void getPlanInformList() {
        // The blocking loading indicator is shown only when the swipe spinner is not already
        // running, so a pull-to-refresh does not display two indicators.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(RestApi2.get()
                .schedulingList(UserLoginInfo.getLogin(this).getUser_id(), pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Scheduling>(this) {
                    @Override
                    public void onNext(Scheduling scheduling) {
                        if (scheduling.getReturnCode().equals("200")) {
                            // Helper status 0 is treated as a refresh: the spinner stops and the
                            // old rows are dropped, so page 1 replaces them. Other statuses append
                            // the new page.
                            if (mHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            List<Scheduling.DataBean.ListBean> list = scheduling.getData().getList();
                            mTotalCount = scheduling.getData().getTotalCount();
                            mList.addAll(list);
                            // The no-data image depends on the whole accumulated list, so an empty
                            // later page does not show it.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // This undoes the increment from onLoad so the next load retries the
                            // same page; the check keeps pageNo from dropping below 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            showToast("" + scheduling.getMsg());
                        }
                    }
                }));
    }
}
