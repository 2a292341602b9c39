/*
 * Lists leave records fetched for the stored user id, with pull-to-refresh, paging, filters and a
 * button that opens another screen. onCreateView binds views, builds the adapter, wires listeners
 * and after a delay loads page 1 through listRequest, the only place that calls the server.
 * EventBus events and the refresh helper set pageNo and the filter fields, which listRequest reads
 * when building the request, and the reply replaces or extends mData according to the helper
 * status. Paging stops by comparing the loaded row count with the server's totalCount.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskOffAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffExitAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.InputAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyInputLeaveRecBean;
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

public class MyInputFrag extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.fload_but)
    Button mFloadBut;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    private LinearLayoutManager mManager;
    private AskOffAct mAskOffAct;
    private InputAdapter adapter;
    /**
     * The same list instance is given to InputAdapter; it is cleared or appended, never
     * reassigned.
     */
    private List<MyInputLeaveRecBean.DataEntity.RecordsEntity> mData;
    private int pageNo = 1;
    /**
     * Page size sent with every request; the end of paging is decided from totalCount, not from
     * this value.
     */
    private int limit = 10;
    private String leaveType;
    private String startTime;
    private String endTime;
    /**
     * Extra filter sent with every request; it stays 0 until an "inputLeave" event supplies a
     * value.
     */
    private int levelMemberId = 0;
    /**
     * Total record count from the last successful reply; onLoad compares it with mData.size() to
     * decide whether another page exists.
     */
    private int totalCount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_input, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach onEventMainThread
        // only while the view exists.
        EventBus.getDefault().register(this);
        // initView runs before initEvent because the listeners need the adapter and layout manager
        // it creates.
        initView();
        initEvent();
        // After 350 ms on the main thread, the spinner is shown and page 1 is requested with the
        // filters current at that time.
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
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AskOffAct; any other activity makes this cast throw
        // ClassCastException.
        mAskOffAct = (AskOffAct) activity;
    }

    /**
     * Events 9 and 10 reload page 1 with the existing filters, and event 11 tagged "inputLeave"
     * first reads all four filters from its bundle. Status 0 tells the reply handler to clear
     * mData before adding the new page.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 9 || event.what == 10) {
            pageNo = 1;
            mRcSwipeRefreshHelper.setStatus(0);
            setRefreshing(mRefresh, true);
            listRequest();

        } else {
            if (event.what == 11&&event.msg.equals("inputLeave")) {
                Bundle bundle = event.getBundle();
                // Blank or missing strings are stored as null, so a filter left empty in the
                // bundle clears the previous one.
                leaveType = TextUtils.isEmpty((String) bundle.get("leaveType")) ? null : (String) bundle.get("leaveType");
                startTime = TextUtils.isEmpty((String) bundle.get("startTime")) ? null : (String) bundle.get("startTime");
                endTime = TextUtils.isEmpty((String) bundle.get("endTime")) ? null : (String) bundle.get("endTime");
                // The bundle value is unboxed to int and stored; both branches give the bundle's
                // number.
                levelMemberId = (int) bundle.get("levelMemberId") == 0 ? 0 : (int) bundle.get("levelMemberId");
                pageNo = 1;
                mRcSwipeRefreshHelper.setStatus(0);
                setRefreshing(mRefresh, true);
                listRequest();

            }
        }
    }

    private void initView() {
        mData = new ArrayList<>();
        mManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(mManager);
        adapter = new InputAdapter(mData, getActivity());
        mRecyclerview.setAdapter(adapter);


    }


    private void listRequest() {

        // The user id comes from stored preferences, with "" if none has been saved.
        String userId = (String) SP.get(mContext, "user_id", "");

        // Paging values go out as strings and levelMemberId as an int. The call runs on the io
        // scheduler and its callback on the main thread.
        addSub().add(RestApi2.get().myInputLeaveRecord(userId, leaveType,
                startTime, endTime, pageNo + "", limit + "", levelMemberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyInputLeaveRecBean>(this) {
                    @Override
                    public void onNext(MyInputLeaveRecBean bean) {
                        setRefreshing(mRefresh, false);
                        if (bean.getReturnCode().equals("200")) {
                            // totalCount is updated on each successful page, so onLoad sees the
                            // latest count.
                            totalCount = bean.getData().getTotalCount();
                            // 成功返回
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                            }
                            mData.addAll(bean.getData().getRecords());
                            //判断列表是否为空
                            if (mData.size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            // Any code other than "200" leaves the list as it was and shows the
                            // server's message.
                            showToast(bean.getMsg().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the spinner after the base observer has handled the error.
                        setRefreshing(mRefresh, false);
                    }
                }));


    }

    private void initEvent() {
        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                listRequest();
            }

            @Override
            public void onLoad() {
                // For example, with totalCount 23 and 20 rows loaded, page 3 is requested; once
                // all 23 are in, the next load only shows the no-more-data toast. totalCount is 0
                // until the first reply, so a load attempt before then makes no request.
                if (mData.size() >= totalCount){
                    showToast("没有更多数据了");
                }else {
                    pageNo++;
                    listRequest();
                }

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (mData.size() != 0) {
                    Intent intent = new Intent(getContext(), AskoffDetailAct.class);
                    intent.putExtra("id", mData.get(pos).getId());
                    // Type 2 marks records from this list for the shared detail screen; the other
                    // list sends 1.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        // The button starts AskoffExitAct with no extras.
        mFloadBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AskoffExitAct.class));

            }
        });
    }

}
