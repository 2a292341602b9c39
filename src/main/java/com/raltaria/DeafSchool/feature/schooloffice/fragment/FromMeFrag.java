/*
 * Shows a paged, searchable list of the meetings the logged-in user started. Rows can be refreshed
 * by pulling down, extended by loading more, opened by a tap, and cancelled by a long press.
 * initView builds the list over mData and schedules the first load, and initEvent wires the
 * listeners. Every path ends in requestList, which sends the shared pageNo and keyWord fields and
 * then either replaces or appends to mData, depending on the refresh helper's status. An EventBus
 * event with what 101 restarts the list from page one with no keyword.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FromMeAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyMeetingListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 我发起的
 */

public class FromMeFrag extends BaseFragment implements View.OnLayoutChangeListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    Unbinder unbinder;
    private LinearLayoutManager mManager;
    private FromMeAdapter mAdapter;
    /**
     * Given to the adapter in initView and afterwards only cleared and refilled in place, never
     * reassigned, so positions passed to the listeners index straight into it.
     */
    private List<MyMeetingListBean.DataEntity.RecordsEntity> mData;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    /**
     * pageNo is 1-based and is sent with limit as the page size. totalCount comes from the last
     * successful response and decides in onLoad whether another page exists. Example: totalCount
     * 23 and limit 10; after pages 1 and 2, mData holds 20, which is below 23, so page 3 is
     * requested; at 23 rows, further loads only show a toast.
     */
    private int pageNo = 1;
    private int limit = 10;
    private int totalCount;
    /**
     * Sent with every request. It is set only by Enter in the search box and is cleared back to
     * empty by pull-to-refresh and by the 101 event.
     */
    private String keyWord = "";
    /**
     * Horizontal offset the search box animates back to when the keyboard closes with the box
     * empty.
     */
    private int mEditTextSlidLen = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_meeting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive while the view
        // exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives every posted Event, but only what == 101 acts. setRefreshing comes before
     * requestList because requestList chooses its loading indicator from swipe.isRefreshing().
     */
    public void onEventMainThread(Event event) {
        if (event.what == 101) {
            pageNo = 1;
            setRefreshing(swipe, true);
            keyWord = "";
            requestList();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that shrinks by more than a third of the screen height is read as the
        // keyboard opening, and one that grows by that much as it closing. Example: on a 1920 px
        // screen the threshold is 640, so bottom moving from 1800 to 1000 counts as opening. Zero
        // bottoms are skipped so the first layout pass is not misread.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if ((oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > keyHeight))) {//键盘弹起
            etSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyHeight)) {
            // Slides back only when the trimmed text is empty, so typed text stays in view.
            if (etSearch.getText().toString().trim().length() < 1) {
                etSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
            }
        }
    }

    private void initEvent() {
        // Passes the tapped row's meeting id to the detail screen under the key "id".
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(mContext, MeetingDetailAct.class).putExtra("id", mData.get(pos).getId()));
            }
        });

        // The long press only opens a confirmation dialog; only its positive button calls
        // cancelMeeting, with the same pos.
        mAdapter.setOnlongClickListener(new FromMeAdapter.OnlongClickListener() {
            @Override
            public void onlongClickListener(View view, int pos) {
                AlertDialog builder = new AlertDialog.Builder(getContext()).setMessage("您确定取消该会议吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelMeeting(pos);

                    }
                }).create();
                builder.show();
            }
        });

        // Pull-to-refresh also drops the keyword, so pulling down after a search brings back the
        // unfiltered list. onLoad asks for the next page only while fewer rows are held than the
        // server's total.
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
                // Acting on ACTION_UP alone makes one Enter press start one search instead of two.
                // Returning false lets the view still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord = etSearch.getText().toString();
                    // An empty box shows a prompt and sends nothing, though keyWord has already
                    // been set to the empty text.
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        setRefreshing(swipe, true);
                        pageNo = 1;
                        requestList();
                    }

                }
                return false;
            }
        });
    }

    /**
     * Sends the user id and the meeting id at pos. On success the row is marked with status 0
     * locally and only that row is redrawn; the list is not reloaded.
     */
    private void cancelMeeting(int pos) {
        setLoading(true);
            addSub().add(RestApi2.get().cancelMeeting(UserLoginInfo.getLogin(mContext).getUser_id(),mData.get(pos).getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            showToast("会议取消成功!");
                            mData.get(pos).setStatus(0);
                            mRecyclerview.getAdapter().notifyItemChanged(pos);
                        }
                    }));
    }

    private void initView() {
        mData = new ArrayList<>();
        mManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(mManager);
        mAdapter = new FromMeAdapter(mContext, mData);
        mRecyclerview.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_list_divider));
        mRecyclerview.addItemDecoration(itemDecoration);
        // Posts the first page request 350 ms later on the main thread's queue. TimerTask serves
        // here only as the Runnable.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                setRefreshing(swipe, true);
                requestList();
            }
        }, 350);

    }

    private void requestList() {
        // Shows the loading indicator only when the swipe spinner is not already running, or when
        // there is no swipe view, so a load never shows both.
        setLoading(swipe == null ? true : !swipe.isRefreshing());

        // Page number and size are sent as strings. The call runs on the io scheduler and delivers
        // on the main thread, because onNext touches views.
        addSub().add(RestApi2.get().myMeetingList(UserLoginInfo.getLogin(mContext).getUser_id(), keyWord, pageNo + "", limit + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyMeetingListBean>(this) {
                    @Override
                    public void onNext(MyMeetingListBean bean) {
                        // Success is the string "200". Any other code shows the server message and
                        // leaves the list and totalCount untouched.
                        if (bean.getReturnCode().equals("200")) {
                            totalCount = bean.getData().getTotalCount();
                            // 0: pull-to-refresh status, replace the list
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                                swipe.setRefreshing(false);
                            }
                            mData.addAll(bean.getData().getRecords());
                            // The empty-state view is shown only when no rows remain after merging
                            // this page.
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
                        // After the base observer handles the error, the pull-down spinner is
                        // stopped. Rows already shown stay, and pageNo keeps its value.
                        super.onError(e);
                        setRefreshing(swipe, false);
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView. The views are unbound after it.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
