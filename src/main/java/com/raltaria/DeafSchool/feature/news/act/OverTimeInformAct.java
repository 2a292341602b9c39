/*
 * Shows the logged-in user's overtime notices as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, posts a "seeok" bus event and calls initEvent, which wires the adapter
 * and the refresh helper. Both the refresh path and the load-more path go through getOvertimeList,
 * which requests page pageNo of size limit and merges the result into mList, the list the adapter
 * displays. pageNo is shared state: callers change it before each request, and restorePageNo rolls
 * back a load-more increment when a request fails.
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
import com.raltaria.DeafSchool.bean.OrdertimeInform;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.OverTimeInformAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.MyOvertimeAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class OverTimeInformAct extends BaseActivity {


    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    private LinearLayoutManager manager;
    /**
     * Page numbers start at 1. A refresh resets this to 1 and a load-more increments it before
     * requesting.
     */
    private int pageNo=1;
    private int limit=10;
    private List<OrdertimeInform.DataBean.ListBean> mList;
    private OverTimeInformAdapter adapter;
    private RcSwipeRefreshHelper mHelper;
    /**
     * Holds the server's total item count, compared with mList.size() to decide whether another
     * page exists. It stays 0 until the first successful response, so a load-more before then only
     * shows the no-more-data toast.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_overtime_inform);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The bus event goes out as soon as the screen is created, before any list data has
        // loaded.
        RxBus.get().send(new BusBean("seeok"));
        mTvTitle.setText("加班");
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(this));
        // The adapter gets the same mList instance, so the clear and addAll calls in
        // getOvertimeList show up after notifyDataSetChanged without handing over a new list.
        mRecyclerview.setAdapter(adapter = new OverTimeInformAdapter(mList));
        getOvertimeList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mList directly, and the tapped item's id goes to MyOvertimeAct as
                // the "id" extra.
                startActivity(new Intent(OverTimeInformAct.this, MyOvertimeAct.class).putExtra("id",mList.get(pos).getId()));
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

                // For example, with a total of 25 and 20 items loaded, page 3 is requested. With
                // all 25 loaded, only the toast appears.
                if (mTotalCount > mList.size()) {
                    pageNo++;
                    getOvertimeList();
                } else {
                    showToast("没有更多数据了");
                }

            }
        });




    }


    private void getOvertimeList() {
        // The loading indicator shows only when the swipe layout is not already showing its own
        // refresh spinner.
        setLoading(mRefresh==null||!mRefresh.isRefreshing());
        addSub().add(RestApi2.get().odertimeList(UserLoginInfo.getLogin(this).getUser_id(),pageNo,limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OrdertimeInform>(this) {
                    @Override
                    public void onNext(OrdertimeInform ordertimeInform) {
                        if(ordertimeInform.getReturnCode().equals("200")){
                            // When the helper reports status 0, the old items are cleared before
                            // the new page is added and the refresh spinner is stopped. Any other
                            // status appends the page after the items already shown.
                            if(mHelper.getCurrentStatus()==0){
                                mList.clear();
                                mRefresh.setRefreshing(false);
                            }
                            List<OrdertimeInform.DataBean.ListBean> list = ordertimeInform.getData().getList();
                            // The total is updated on every successful page, so the load-more
                            // check always uses the latest server count.
                            mTotalCount = ordertimeInform.getData().getTotalCount();
                            mList.addAll(list);
                            // The empty-state image depends on the merged list, not on the page
                            // just received.
                            if(mList.size()==0){
                                mImgNoData.setVisibility(View.VISIBLE);
                            }else{
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to showToast. The page number is then rolled back.
                            showToast(ordertimeInform.getMsg()+"");
                            restorePageNo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageNo is rolled back before super.onError runs, so a retried load-more
                        // asks for the same page again.
                        restorePageNo();
                        super.onError(e);
                    }
                }));
    }

    /**
     * Never lets pageNo drop below 1. A failed load of page 3 returns it to 2, while a failed
     * refresh leaves it at 1.
     */
    private void restorePageNo() {
        if (pageNo > 1) {
            pageNo--;
        }
    }
}
