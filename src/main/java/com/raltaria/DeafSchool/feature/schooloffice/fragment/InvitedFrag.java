/*
 * Shows a paged, searchable list of meetings the logged-in user was invited to, with
 * pull-to-refresh, load-more and opening a meeting's detail on tap. initView builds the list over
 * mData and schedules the first load, and initEvent wires the listeners. Every path calls
 * requestList, which sends the shared pageNo and keyWord fields and either replaces or appends to
 * mData, depending on the refresh helper's status. On a failed request, pageNo steps back so the
 * same page is asked for again.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.InvitedAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.InvitMeetingListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 我受邀的
 */

public class InvitedFrag extends BaseFragment implements View.OnLayoutChangeListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    Unbinder unbinder;
    private LinearLayoutManager mManager;
    private InvitedAdapter mAdapter;
    /**
     * Handed to the adapter in initView and only cleared and refilled in place afterwards, so tap
     * positions index straight into it.
     */
    private List<InvitMeetingListBean.DataEntity.RecordsEntity> mData;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    /**
     * pageNo is 1-based, and limit is the page size sent to the server. totalCount is refreshed on
     * each successful response. Example: totalCount 15 with limit 10 gives two pages; after page
     * 2, mData holds 15 and onLoad stops asking.
     */
    private int pageNo = 1;
    private int limit = 10;
    private int totalCount;
    private String keyWord = "";
    /**
     * Target offset for the search box's slide when the keyboard closes with the box empty.
     */
    private int mEditTextSlidLen = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_meeting, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initEvent();
        return view;
    }

    private void initEvent() {
        // Passes the tapped row's meeting id to the detail screen under the key "id".
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(mContext, MeetingDetailAct.class).putExtra("id", mData.get(pos).getId()));

            }
        });
        // Refresh clears the keyword and restarts at page 1. Load-more advances pageNo only while
        // fewer rows are held than totalCount, and otherwise shows a toast.
        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(swipe, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                keyWord = "";
                requestList();

            }

            @Override
            public void onLoad() {
                if (mData.size() < totalCount) {
                    pageNo++;
                    requestList();
                } else {
                    showToast("没有更多数据了");
                }
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles Enter only on key release, so one press makes one request. Returning
                // false still lets the view process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord = etSearch.getText().toString();
                    // An empty box shows a prompt and sends no request, although keyWord now holds
                    // the empty text.
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        pageNo = 1;
                        // Turning the spinner on before requestList makes it skip its separate
                        // loading indicator.
                        swipe.setRefreshing(true);
                        requestList();
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The layout's bottom edge moving by more than a third of the screen height counts as the
        // keyboard opening (shrink) or closing (growth). Example: a 2400 px screen gives 800, so
        // 2300 to 1300 is an opening. Zero bottoms are ignored.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if ((oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > keyHeight))) {//键盘弹起
            etSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyHeight)) {
            if (etSearch.getText().toString().trim().length() < 1) {
                etSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
            }
        }
    }

    private void initView() {
        mData = new ArrayList<>();
        mManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(mManager);
        mAdapter = new InvitedAdapter(mContext, mData);
        mRecyclerview.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(itemDecoration);
        // The first page is requested 350 ms after the view is built, on the main thread's queue,
        // with the spinner already showing.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                setRefreshing(swipe, true);
                requestList();
            }
        }, 350);
    }

    private void requestList() {
        // The loading indicator appears only when the spinner is not running, or when there is no
        // swipe view.
        setLoading(swipe == null ? true : !swipe.isRefreshing());

        // Runs on the io scheduler and delivers on the main thread, since onNext updates the list
        // and views. Page and size go as strings.
        addSub().add(RestApi2.get().invitMeetingList(UserLoginInfo.getLogin(mContext).getUser_id(), keyWord, pageNo + "", limit + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<InvitMeetingListBean>(this) {

                    @Override
                    public void onNext(InvitMeetingListBean bean) {
                        // Only the string code "200" counts as success. Otherwise the server
                        // message is shown and the list stays as it was.
                        if (bean.getReturnCode().equals("200")) {
                            totalCount = bean.getData().getTotalCount();
                            // 0: pull-to-refresh status, replace the list
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                                swipe.setRefreshing(false);
                            }
                            mData.addAll(bean.getData().getRecords());
                            // Shows the empty-state view when the merged list has no rows.
                            if (mData.size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else {
                            showToast("" + bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is stopped and a failed load-more page is retried next
                        // time. Existing rows remain.
                        if (pageNo > 1) {
                            // Example: load-more moved pageNo from 2 to 3 and the call failed;
                            // pageNo goes back to 2, so the next onLoad asks for page 3 again.
                            pageNo--;
                        }
                        setRefreshing(swipe, false);
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class has torn down its own part of the view.
        unbinder.unbind();
    }
}
