/*
 * Lists the current user's questionnaires in a paged RecyclerView with pull-to-refresh, load-more
 * and keyword search. The fields pageNo, keyWord and canLoad hold the query state. Refresh, search
 * and load-more each change them and then call requestList, which adds the returned page to mData,
 * the list the adapter was built on. Whether a response replaces or extends the list depends on
 * the refresh helper's status, and status 0 clears it first. The first request runs 350 ms after
 * setup, and onLayoutChange slides the search box when the window bottom moves by more than a
 * third of the screen height.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.QuestionnaireAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.QuestionnaireListBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionnaireAct extends BaseActivity implements View.OnLayoutChangeListener {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    private QuestionnaireAdapter mquestionnaireAdapter;
    /**
     * The adapter was built on this same list, so requestList edits it in place and then only
     * notifies the adapter.
     */
    private List<QuestionnaireListBean.DataEntity.QuestionnairesEntity> mData;
    private int pageNo = 1;
    /**
     * Page size sent with each request; a load-more page shorter than this marks the end of the
     * data.
     */
    private int limit = 10;
    /**
     * Cleared when a load-more page comes back short and set again by refresh and search; onLoad
     * checks it before asking for another page.
     */
    private boolean canLoad = true;
    private int totalCount;
    private LinearLayoutManager mManager;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    /**
     * The empty string means no filter; refresh resets it, and it takes the box text only when
     * Enter is pressed.
     */
    private String keyWord = "";
    private int mEditTextSlidLen = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_questionnaire);
        ButterKnife.bind(this);
        initToolbar();
        initView();
    }

    private void initView() {
        mData = new ArrayList<>();
        mquestionnaireAdapter = new QuestionnaireAdapter(this, mData);
        mManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mManager);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerview.setAdapter(mquestionnaireAdapter);
        // The first page is requested 350 ms after setup with the spinner on, while pageNo is
        // still 1 and keyWord is empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestList();
                setRefreshing(swipe, true);
            }
        }, 350);
        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(
                swipe, mRecyclerview, mManager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh drops any typed search: it empties and unfocuses the box and
                // asks again for page 1 with no keyword, allowing load-more again.
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    etSearch.setText("");
                }
                etSearch.clearFocus();
                pageNo = 1;
                keyWord = "";
                canLoad = true;
                requestList();
            }

            @Override
            public void onLoad() {
                // Example: with limit 10, pages 1 and 2 are full and page 3 holds 4 items, so
                // requestList sets canLoad false; the next pull up only shows the toast and pageNo
                // stays 3.
                if (canLoad) {
                    pageNo++;
                    requestList();
                    setRefreshing(swipe, true);
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up of Enter acts, so one press does not search twice; returning
                // false leaves the event to the view's own handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        // Setting the helper status to 0 makes requestList clear the list, so
                        // search results replace the current items and are not appended.
                        mRcSwipeRefreshHelper.setStatus(0);
                        pageNo = 1;
                        canLoad = true;
                        requestList();
                        setRefreshing(swipe,true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: on a 1920 px tall screen the threshold is 640 px. If the bottom edge moves up
        // by more than that, the box slides to 0. If it moves down by more, the box slides back
        // only when it is empty or holds only whitespace. A zero old or new bottom skips both
        // cases.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//软件盘弹起后所占高度阀值
            etSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            if (etSearch.getText().toString().trim().length() < 1) {
                etSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
            }
        }
    }

    private void requestList() {
        addSub().add(
                RestApi2.get().questionnaireList(UserLoginInfo.getLogin(mContext).getUser_id(),
                        keyWord, "" + pageNo, "" + limit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<QuestionnaireListBean>(this) {
                            @Override
                            public void onNext(QuestionnaireListBean questionnaireListBean) {
                                // The spinner stops for every response, including one with a
                                // non-200 code.
                                setRefreshing(swipe, false);
                                if (questionnaireListBean.getReturnCode().equals("200")) {
                                    int listSize = questionnaireListBean
                                            .getData().getQuestionnaires().size();
                                    // Status 0 means a fresh list, so it is emptied and the empty
                                    // view follows this page's size. Any other status is a
                                    // load-more, where a page shorter than limit ends paging,
                                    // although that short page is still appended.
                                    if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                        mData.clear();
                                        if (listSize == 0) {
                                            mLlNoData.setVisibility(View.VISIBLE);
                                        }else{
                                            mLlNoData.setVisibility(View.GONE);
                                        }
                                    } else if (listSize < limit) {
                                        showToast("没有更多数据了");
                                        canLoad = false;
                                    }
                                    mData.addAll(questionnaireListBean
                                            .getData().getQuestionnaires());
                                    mquestionnaireAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(questionnaireListBean.getMsg() + "");
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setRefreshing(swipe, false);
                                // A failed load-more steps pageNo back so the next onLoad asks for
                                // the same page again; for example, a failed request for page 3
                                // leaves pageNo at 2, and the next load requests 3 again.
                                if (mRcSwipeRefreshHelper.getCurrentStatus() != 0 && pageNo > 1) {
                                    pageNo--;
                                }
                            }
                        })
        );
    }

    private void initToolbar() {
        mTvTitle.setText("调查问卷");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
