/*
 * Shows a paged list of repair records for the logged-in user and opens a detail screen when an
 * item is tapped. The login record's weixiu flag picks the list type: "1" gives type 1 with no add
 * menu, and anything else gives type 0 plus a menu item that opens PushRepairAct. getRepairList
 * fetches one page of limit items for the current pageNo. Pull-to-refresh resets pageNo to 1, and
 * load-more increments it while the server's total exceeds the rows already held. Each response
 * either replaces or extends mList, depending on the refresh helper's status, and then the adapter
 * redraws.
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
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.RepairListBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.RepairAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description: 设备报修
 */
public class RepairAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    private RepairAdapter adapter;
    /**
     * Either 0 or 1, taken from the weixiu flag. It is passed to the adapter and sent with every
     * request, so it must be decided before initEvent builds either one.
     */
    private  int type = 0;
    private List<RepairListBean.DataBean.ListBean> mList;
    /**
     * Page size for every request. pageNo is 1-based and is the only value onRefresh and onLoad
     * change before calling getRepairList.
     */
    private int limit = 10;
    private int pageNo = 1;
    /**
     * Total record count from the last successful response. Example: total 23 with limit 10; after
     * pages 1 and 2, mList holds 20, so onLoad requests page 3. After that, 23 is not greater than
     * 23, so the no-more-data toast is shown instead.
     */
    private int mTotalCount = 0;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper mHelper;

    private String from;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout is shared with RepairInformAct.
        setContentView(R.layout.act_refair_inform);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The listener is set for every user, but only the type 0 branch below inflates a menu, so
        // only those users have an item to tap. Any item opens the report form.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(RepairAct.this, PushRepairAct.class));
                return true;
            }
        });
        mTvTitle.setText("设备报修");
         // equals is called on getWeixiu() directly, so it must not return null.
         if(UserLoginInfo.getLogin(this).getWeixiu().equals("1")){
             type = 1;
         }else{
             type = 0;
             mToolbar.inflateMenu(R.menu.menu_add_group_member);
         }
        // Runs after type is decided, because initEvent passes type to the adapter and the first
        // request.
        initEvent();
    }
    private void initEvent() {
        // The request starts before mList, adapter and mHelper exist, and onNext reads all three.
        // This works because observeOn(mainThread) posts the callback, so it cannot run until this
        // method has returned on the main thread.
        getRepairList();
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean) {
                    BusBean bean = (BusBean) o;
                    // A "repair_ok" bus message reloads the list from page 1.
                    if (bean.msg.equals("repair_ok")) {
                        pageNo = 1;
                        // Status 0 is the state in which onNext clears mList, so setting it makes
                        // the reload replace the rows rather than append to them.
                        mHelper.setStatus(0);
                        getRepairList();

                    }
                }
            }
        }));
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new RepairAdapter(mList,type));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mList directly; this holds because the adapter was built on this
                // same list object.
                startActivity(new Intent(RepairAct.this, RepaireDetailAct.class)
                        .putExtra("id", mList.get(pos).getId())
                        .putExtra("status", mList.get(pos).getStatus()));

            }
        });
        // The helper reports pull-down as onRefresh and reaching the end as onLoad. Its
        // getCurrentStatus later tells onNext how to merge the page.
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                   getRepairList();
            }

            @Override
            public void onLoad() {
                if (mTotalCount > mList.size()) {
                    pageNo++;
                       getRepairList();
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
    }

    private void getRepairList() {
        // Always passes true, whether a swipe spinner is already showing or not.
        setLoading(true);
        addSub().add(RestApi2.get().getRepairList(UserLoginInfo.getLogin(this).getUser_id(), type,pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RepairListBean>(this) {
                    @Override
                    public void onNext(RepairListBean repairListBean) {
                        // The return code is compared as the string "200". Any other code shows
                        // the server's message instead.
                        if (repairListBean.getReturnCode().equals("200")) {
                            // Status 0 is handled as a refresh: the spinner stops and the old rows
                            // are dropped, so the new page replaces them. Any other status appends
                            // the page below the existing rows.
                            if (mHelper.getCurrentStatus() == 0){
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            mTotalCount = repairListBean.getData().getTotalCount();
                            List<RepairListBean.DataBean.ListBean> list = repairListBean.getData().getList();
                            mList.addAll(list);
                            // The empty-state view depends on the merged list, not on the page
                            // just received. An empty load-more page therefore leaves it hidden.
                            if(mList.size()==0){
                                mLlNoData.setVisibility(View.VISIBLE);
                            }else{
                             mLlNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            showToast("" + repairListBean.getMsg());
                            // On failure, a refresh only stops its spinner. A failed load-more
                            // steps pageNo back, so the next onLoad asks for the same page again.
                            if (mHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                            } else {
                                pageNo--;
                            }
                        }
                    }
                }));
    }

}
