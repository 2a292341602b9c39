/*
 * Shows a paged list of repair items in one of two forms, chosen once from the login record's
 * weixiu flag. With "1" it loads through getRepairList, which calls the process-list endpoint; any
 * other value loads through getRepairApplyList, which calls the apply-list endpoint. The same flag
 * is handed to the adapter. Both loaders share pageNo, limit, mTotalCount and mList, and both
 * merge a response the same way: they clear mList when the helper status is 0, then append the
 * page and redraw. Pull-to-refresh and load-more set pageNo and call whichever loader the flag
 * selects. Tapping a row opens RepaireDetailAct unless that row's status is -1.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.RepairProcessBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.RepairInfromAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RepairInformAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    /**
     * Built over mList together with the weixiu flag, so rows and flag stay in step for the life
     * of the screen.
     */
    private RepairInfromAdapter adapter;
    private int limit = 10;
    private int pageNo = 1;
    private int mTotalCount = 0;
    /**
     * Created at the start of initEvent and never replaced. The adapter and the click handler read
     * this same instance.
     */
    private List<RepairProcessBean.DataBean.ListBean> mList;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper mHelper;
    /**
     * Read once in onCreate. Every branch calls equals("1") on it, so it must not be null.
     */
    private String weixiu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as RepairAct.
        setContentView(R.layout.act_refair_inform);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("设备报修");

        weixiu = UserLoginInfo.getLogin(this).getWeixiu();
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<>();
         // mList exists before the first request, and the observer runs only after initEvent
         // returns, because its result is posted to the main thread. By then adapter and mHelper
         // are set.
         if(weixiu.equals("1")){
             getRepairList();
         }else{
             getRepairApplyList();
         }
        recyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter = new RepairInfromAdapter(mList,weixiu));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Rows with status -1 are listed but not opened; the toast tells the user the item
                // was deleted.
                if(mList.get(pos).getStatus()==-1){
                    showToast("该维修项目已删除！");
                }else {
                    startActivity(new Intent(RepairInformAct.this, RepaireDetailAct.class)
                            .putExtra("id", mList.get(pos).getId())
                            .putExtra("status", mList.get(pos).getStatus()));
                }

            }
        });
        mHelper = new RcSwipeRefreshHelper(refresh, recyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and routes to the loader the flag selects,
                // the same choice made for the first load.
                pageNo = 1;
                    if(weixiu.equals("1")){
                        getRepairList();
                    }else{
                        getRepairApplyList();
                    }
            }

            @Override
            public void onLoad() {
                // Another page is requested only while the server's total exceeds the rows held.
                // Example: total 15 with limit 10; after page 1, mList holds 10, so page 2 is
                // fetched. Once mList holds 15, the no-more-data toast is shown.
                if (mTotalCount > mList.size()) {
                    pageNo++;
                    if(weixiu.equals("1")){
                        getRepairList();
                    }else{
                        getRepairApplyList();
                    }
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
    }

    private void getRepairApplyList() {
        // Passes true only when there is no refresh view or its spinner is not turning, so a
        // pull-to-refresh does not also raise the loading indicator. getRepairList always passes
        // true.
        setLoading(refresh == null||!refresh.isRefreshing());
        addSub().add(RestApi2.get().getRepairApplyList(UserLoginInfo.getLogin(this).getUser_id(),pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RepairProcessBean>(this) {
                    @Override
                    public void onNext(RepairProcessBean repairProcessBean) {
                        // The return code is compared as the string "200"; any other code goes to
                        // the else branch.
                        if (repairProcessBean.getReturnCode().equals("200")) {
                            // Helper status 0 is treated as a refresh: the spinner stops and old
                            // rows are dropped before the page is appended. Otherwise the page
                            // extends the list.
                            if (mHelper.getCurrentStatus() == 0){
                                refresh.setRefreshing(false);
                                mList.clear();
                            }
                            mTotalCount = repairProcessBean.getData().getTotalCount();
                            List<RepairProcessBean.DataBean.ListBean> list = repairProcessBean.getData().getList();
                            mList.addAll(list);
                            // The empty-state view follows the merged list size, so it appears
                            // only when no rows are held at all.
                            if(mList.size()==0){
                                llNoData.setVisibility(View.VISIBLE);
                            }else{
                                llNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            // Stops the spinner whether the request was a refresh or a load-more,
                            // and leaves pageNo as it was.
                            refresh.setRefreshing(false);
                            showToast("" + repairProcessBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * Used when weixiu is "1". It calls the process-list endpoint with the user id, pageNo and
     * limit, and no type value.
     */
    private void getRepairList() {
        setLoading(true);
        addSub().add(RestApi2.get().getRepairProcessList(UserLoginInfo.getLogin(this).getUser_id(),pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RepairProcessBean>(this) {
                    @Override
                    public void onNext(RepairProcessBean repairProcessBean) {
                        if (repairProcessBean.getReturnCode().equals("200")) {
                            // Merges the page with the same rule as getRepairApplyList: clear on
                            // status 0, otherwise append.
                            if (mHelper.getCurrentStatus() == 0){
                                refresh.setRefreshing(false);
                                mList.clear();
                            }
                            mTotalCount = repairProcessBean.getData().getTotalCount();
                            List<RepairProcessBean.DataBean.ListBean> list = repairProcessBean.getData().getList();
                            mList.addAll(list);
                            if(mList.size()==0){
                                llNoData.setVisibility(View.VISIBLE);
                            }else{
                                llNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            // Shows only the server message. Unlike getRepairApplyList, this
                            // branch does not touch the refresh spinner or pageNo.
                            showToast("" + repairProcessBean.getMsg());
                        }
                    }
                }));
    }
}
