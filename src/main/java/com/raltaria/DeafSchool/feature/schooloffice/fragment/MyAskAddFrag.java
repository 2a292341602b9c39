/*
 * Shows the stored user's leave records as a paged list with pull-to-refresh, load-more and
 * filtering. onCreateView binds views, builds the adapter, wires the refresh helper and row
 * clicks, then after a short delay requests page 1. listRequest is the only path to the server,
 * and its callback either replaces or extends mData depending on the helper's status. EventBus
 * messages and the helper's callbacks reset or advance pageNo, canLoad and the filter fields
 * before calling listRequest, so these fields are shared state read when each request is built.
 * Tapping a row opens the detail screen for that record.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.AskOffAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.SP;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAskAddFrag extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;

    private AskOffAdapter askOffAdapter;
    /**
     * The same list instance is handed to AskOffAdapter; it is only cleared and appended, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<MyLeaveRecListBean.DataEntity.RecordsEntity> mData;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    private LinearLayoutManager mManager;
    /**
     * One-based page number sent with each request; refresh paths set it back to 1 and load-more
     * adds 1.
     */
    private int pageNo = 1;
    /**
     * Page size, and also the last-page threshold: a load-more reply with fewer than 10 records
     * ends paging.
     */
    private int limit = 10;
    /**
     * Cleared when a load-more page comes back short and set again on every refresh, so onLoad
     * stops requesting past the last page.
     */
    private boolean canLoad = true;
    /**
     * Filters sent with every request; they stay null until a what-11 "myLeave" event supplies
     * values, and empty values are stored as null.
     */
    private String leaveType;
    private String startTime;
    private String endTime;
    private int totalCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_askoff, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; onEventMainThread is found by its name and runs
        // on the main thread.
        EventBus.getDefault().register(this);
        // initView must run first, because initEvent attaches a listener to the adapter and passes
        // mManager to the refresh helper, both created in initView.
        initView();
        initEvent();

        // The first load is posted 350 ms later on the main thread; it shows the spinner and then
        // requests page 1 with whatever filters are set by then.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                setRefreshing(mRefresh, true);
                listRequest();
            }
        }, 350);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mData = new ArrayList<>();
        mManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(mManager);
        askOffAdapter = new AskOffAdapter(mData);
        mRecyclerview.setAdapter(askOffAdapter);

    }

    /**
     * Events 9 and 10 reload page 1 with the current filters, and event 11 tagged "myLeave" first
     * replaces all three filters from its bundle. Setting the helper status to 0 makes the reply
     * clear mData instead of appending. canLoad is reset so paging works again after an earlier
     * short page.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 9 || event.what == 10) {

            mRcSwipeRefreshHelper.setStatus(0);
            pageNo = 1;
            canLoad = true;
            setRefreshing(mRefresh, true);
            listRequest();

        } else {
            if (event.what == 11 && event.msg.equals("myLeave")) {
                Bundle bundle = event.getBundle();
                // An empty or absent value becomes null, so a filter that was set before is
                // dropped when the new bundle leaves it blank.
                leaveType = TextUtils.isEmpty((String) bundle.get("leaveType")) ? null : (String) bundle.get("leaveType");
                startTime = TextUtils.isEmpty((String) bundle.get("startTime")) ? null : (String) bundle.get("startTime");
                endTime = TextUtils.isEmpty((String) bundle.get("endTime")) ? null : (String) bundle.get("endTime");
                pageNo = 1;
                canLoad = true;
                mRcSwipeRefreshHelper.setStatus(0);
                setRefreshing(mRefresh, true);
                listRequest();

            }

        }
    }

    /**
     * 列表
     */
    private void listRequest() {

        // The user id comes from stored preferences, with "" as the default when none is saved.
        String userId = (String) SP.get(mContext, "user_id", "");

        // Page number and size go out as strings. The call runs on the io scheduler and the
        // callback on the main thread, so the view and list updates below happen on the UI thread.
        addSub().add(RestApi2.get().myLeaveRecord(userId, leaveType, startTime, endTime, pageNo + "", limit + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyLeaveRecListBean>(this) {
                    @Override
                    public void onNext(MyLeaveRecListBean bean) {
                        setRefreshing(mRefresh, false);
                        if (bean.getReturnCode().equals("200")) {
                            int listSize = bean.getData().getRecords().size();
                            // 成功返回
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                                if (listSize == 0) {
                                    imgNoData.setVisibility(View.VISIBLE);
                                } else {
                                    imgNoData.setVisibility(View.GONE);
                                }
                            } else {
                                if (listSize < limit) {
                                    showToast("没有更多数据了");
                                    canLoad = false;
                                }
                            }

                            mData.addAll(bean.getData().getRecords());
                            askOffAdapter.notifyDataSetChanged();


                        } else {
                            // Any return code other than "200" leaves the list unchanged and shows
                            // the server's message.
                            showToast(bean.getMsg().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is stopped on failure too, after the base observer's own
                        // error handling.
                        setRefreshing(mRefresh, false);
                    }
                }));


    }

    private void initEvent() {
        askOffAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Ignores taps while the list is empty; pos is used directly as an index into
                // mData.
                if (mData.size() != 0) {
                    Intent intent = new Intent(getContext(), AskoffDetailAct.class);
                    intent.putExtra("id", mData.get(pos).getId());
                    // Type 1 marks records from this list; the other list opens the same detail
                    // screen with type 2.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });

        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and re-enables paging; the reply replaces
                // the list only when the helper reports status 0.
                pageNo = 1;
                canLoad = true;
                listRequest();
            }

            @Override
            public void onLoad() {
                // When canLoad is false, no request is made and only the toast is shown.
                if (canLoad) {
                    pageNo++;
                    listRequest();
                    setRefreshing(mRefresh, true);
                } else {
                    showToast("没有更多数据了");
                }

            }
        });
    }


}
