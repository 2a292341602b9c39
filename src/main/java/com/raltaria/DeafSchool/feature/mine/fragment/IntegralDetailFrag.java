/*
 * Shows a paged, pull-to-refresh list of wallet bill entries for the stored user, filtered by the
 * "type" argument. initEvent reads the type and user id, starts the first fetch and wires the
 * RecyclerView and RcSwipeRefreshHelper. A refresh resets pageNo to 1, and a load-more asks for
 * the next page only while fewer items are held than the server's total. getList appends each
 * successful page to the list that the adapter shares. A failed or rejected page rolls pageNo back
 * so the same page is asked for again.
 */
package com.raltaria.DeafSchool.feature.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.WalletBillBean;
import com.raltaria.DeafSchool.feature.mine.ada.AddIntegralAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.SP;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分明细
 */

public class IntegralDetailFrag extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    /**
     * Read once from the arguments and used both as the request filter and as the adapter's
     * display mode.
     */
    private int mType;
    /**
     * One-based page index sent with each request; only onRefresh, onLoad and the rollback paths
     * in getList change it.
     */
    private int pageNo = 1;
    private int limit = 10;
    /**
     * Total reported by the last successful response; stays 0 until then, so onLoad fetches
     * nothing before the first page arrives.
     */
    private int mTotalCount = 0;
    /**
     * The same instance is handed to the adapter, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<WalletBillBean.DataBean.BillsBean> mList;
    private AddIntegralAdapter adapter;
    private String mUser_id;
    private RcSwipeRefreshHelper mHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exchange_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // getArguments() must be non-null; getInt returns 0 when "type" is absent.
        mType = getArguments().getInt("type");
        mUser_id = (String) SP.get(getContext(), "user_id", "");
        mList = new ArrayList<>();
        // Called before adapter and mHelper are assigned. This works because observeOn(mainThread)
        // delivers onNext later on the main thread, after initEvent has returned.
        getList();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(adapter = new AddIntegralAdapter(mList,mType));

        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: total 25 with 20 loaded gives 25 > 20, so page 3 is requested; once 25
                // are loaded, 25 > 25 is false and nothing is fetched.
                if (mTotalCount > mList.size()){
                    pageNo += 1;
                    getList();
                }
            }
        });
    }

    private void getList() {
        addSub().add(RestApi2.get()
                .getWalletBill(mUser_id,mType,pageNo,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<WalletBillBean>(this) {
                    @Override
                    public void onNext(WalletBillBean walletBillBean) {
                        if (walletBillBean.getReturnCode().equals("200")){
                            // status 0: a refresh, so the list is replaced
                            if (mHelper.getCurrentStatus() == 0){
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            // The total is overwritten on every page and the new bills are
                            // appended after the existing ones.
                            mTotalCount = walletBillBean.getData().getTotalCount();
                            List<WalletBillBean.DataBean.BillsBean> bills = walletBillBean.getData().getBills();
                            mList.addAll(bills);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (mHelper.getCurrentStatus() == 0){
                                mRefresh.setRefreshing(false);
                            }
                            // Undoes the increment from onLoad so the next load asks for the same
                            // page again; pageNo never drops below 1.
                            if (pageNo > 1){
                                pageNo -= 1;
                            }
                            showToast(""+walletBillBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback as the non-200 branch, for transport errors.
                        if (pageNo > 1){
                            pageNo -= 1;
                        }
                    }
                })
        );

    }
}
