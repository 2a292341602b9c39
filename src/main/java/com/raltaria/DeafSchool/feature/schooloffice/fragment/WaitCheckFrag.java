/*
 * Shows a paged, searchable list of audit records for the logged-in user, filtered by the type
 * passed in the fragment arguments. initEvent wires everything once the view exists:
 * pull-to-refresh resets to page 1, load-more advances pageNo while fewer rows are held than the
 * server total, Enter in the search box restarts from page 1, and bus messages about a finished
 * audit or a new overtime entry do the same. All these paths funnel into getOverTimeList, which
 * reads the search box, requests page pageNo of size limit, and either replaces or appends to
 * mList, which the adapter displays. Tapping a row opens the detail screen for that record.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.raltaria.DeafSchool.bean.AuditListBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.act.WaitCheckDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.AskOffCheckAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WaitCheckFrag extends BaseFragment implements View.OnLayoutChangeListener {
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    /**
     * 1-based page index sent to the server; every reset path sets it back to 1 and load-more
     * increments it.
     */
    private int pageNo = 1;
    /**
     * Number of records requested per page.
     */
    private int limit = 10;
    private String mUser_id;
    /**
     * Total matching records reported by the last successful response; load-more compares it with
     * mList.size() to decide whether another page exists.
     */
    private int mTotalCount = 0;
    /**
     * Filter type read from the arguments and sent with each request; type 0 also broadcasts its
     * total as the pending count.
     */
    private int mType;
    /**
     * Rows shown by the adapter, which is built from this list; it is cleared and refilled in
     * place and then notifyDataSetChanged is called.
     */
    private List<AuditListBean.DataBean.RecordsBean> mList;

    private AskOffCheckAdapter mAdapter;
    private LinearLayoutManager manager;
    private int mEditTextSlidLen = 0;
    private RcSwipeRefreshHelper mHelper;
    private String keyWord;
    private Unbinder mUnbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_wait_check, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the view fields are nulled once the view is gone; a
        // second unbind would throw from the binding class.
        mUnbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // A missing "type" key reads as 0 from Bundle.getInt.
        mType = getArguments().getInt("type");
        mUser_id = UserLoginInfo.getLogin(getContext()).getUser_id();
        mList = new ArrayList<>();
        // The first page is requested before the adapter and helper exist; its result is posted
        // through the main-thread scheduler, so it arrives after this method has finished creating
        // them.
        getOverTimeList();
        manager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(manager);
        mAdapter = new AskOffCheckAdapter(mList);
        mRecyclerview.setAdapter(mAdapter);
        //分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(itemDecoration);
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getOverTimeList();
            }

            @Override
            public void onLoad() {
                // Example: total 23 with 20 rows held, so page 3 is fetched and appended; once 23
                // rows are held the toast reports that there is no more data.
                if (mTotalCount > mList.size()) {
                    pageNo++;
                    getOverTimeList();
                } else {
                    showToast("没有更多数据");
                }
            }
        });

        // 输入框搜索监听
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // 先隐藏键盘
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 搜索，进行自己要的操作...
                    keyWord = mEtSearch.getText().toString();
                    // An empty box only shows a prompt; the request itself re-reads and trims the
                    // box text, so keyWord is not what gets sent.
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        pageNo = 1;
                        mRefresh.setRefreshing(true);
                        getOverTimeList();
                    }
                }
                // Returning false leaves the key event unconsumed, so the text field still handles
                // it.
                return false;
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the record's id and member name to the detail screen, looked up by
                // position in mList, which matches the adapter's rows.
                startActivity(new Intent(getContext(), WaitCheckDetailAct.class)
                        .putExtra("id", mList.get(pos).getId())
                        .putExtra("name", mList.get(pos).getMemberName()));
            }
        });

        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean) {
                    // A completed audit or a new overtime entry changes the list, so it reloads
                    // from page 1 with the swipe spinner shown.
                    if (((BusBean) o).msg.equals("AUDITSUC") || ((BusBean) o).msg.equals("addovertimesuc")) {
                        pageNo = 1;
                        mRefresh.setRefreshing(true);
                        getOverTimeList();
                    }
                }
            }
        }));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Height change treated as the soft keyboard appearing or leaving: a third of the screen
        // height, e.g. 640 px on a 1920 px screen.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        // Bottom moved up by more than the threshold: slide the search box back to its resting
        // offset; changes involving a zero bottom are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//弹起
            mEtSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {//隐藏
            String trim = mEtSearch.getText().toString().trim();
            // The box slides aside only when it is empty, so typed text stays in view.
            if (trim.length() < 1) {
                mEtSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
            }
        }
    }


    /**
     * 加班列表
     */
    private void getOverTimeList() {
        String search = mEtSearch.getText().toString().trim();
        // The general loading indicator is shown only when the swipe spinner is not already
        // running, avoiding two indicators; MyObserver turns it off on completion or error.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        addSub().add(RestApi2.get()
                .getAuditList(mUser_id, search, mType, pageNo, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AuditListBean>(WaitCheckFrag.this) {
                    @Override
                    public void onNext(AuditListBean auditListBean) {
                        if (auditListBean.getReturnCode().equals("200")) {
                            // Helper status 0 clears the list and stops the spinner so the new
                            // page replaces the old rows; any other status appends, which is how
                            // later pages accumulate.
                            if (mHelper.getCurrentStatus() == 0) {
                                mList.clear();
                                mRefresh.setRefreshing(false);
                            }
                            mTotalCount = auditListBean.getData().getTotalCount();
                            List<AuditListBean.DataBean.RecordsBean> records = auditListBean.getData().getRecords();
                            if (mType == 0) {
                                // Only type 0 publishes its total on the bus under "waitnumber".
                                RxBus.get().send(new BusBean("waitnumber", mTotalCount));// 通知待审条数
                            }
                            mList.addAll(records);
                            // The empty-state view follows the server total, not the number of
                            // rows held.
                            if (mTotalCount == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code leaves the list untouched and shows the server
                            // message; appending "" turns a null message into the text null.
                            showToast(auditListBean.getMsg() + "");
                        }
                    }
                }));
    }
}
