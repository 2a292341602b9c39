/*
 * Shows and sends messages for one repair record, named by the repairId extra, paging through
 * RestApi2.getRepairMessage ten at a time. The Repairman and MemberAvatar extras go to
 * MessageAdapter. Pull-down resets to page 1, load-more appends the next page while totalCount
 * exceeds the rows held, and a successful send clears the input and reloads.
 * RcSwipeRefreshHelper's status 0 decides whether a response replaces or extends mList.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.RepairMessage;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.MessageAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MessageAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.edit_message)
    EditText mEditMessage;
    @BindView(R.id.tv_send_message)
    TextView mTvSendMessage;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    private List<RepairMessage.DataBean.ListBean> mList;
    /**
     * Repair record id sent with both the list and send requests, read once from the intent in
     * initEvent.
     */
    private String mRepairId;
    private String mRepairman, mMemberAvatar;
    private MessageAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Page number starting at 1; onRefresh resets it and onLoad advances it.
     */
    private int pageNo = 1;
    private int limit = 10;
    private int mTotalCount = 0;
    private RcSwipeRefreshHelper mHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("留言");
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<>();
        // The extras are read before the adapter is built, because MessageAdapter takes the
        // repairman name and avatar in its constructor.
        mRepairId = getIntent().getStringExtra("repairId");
        mRepairman = getIntent().getStringExtra("Repairman");
        mMemberAvatar = getIntent().getStringExtra("MemberAvatar");
        mRecyclerview.setLayoutManager(manager=new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new MessageAdapter(mList,mRepairman,mMemberAvatar));
        getMessageList();
        // Built after the first request is sent; that request's onNext calls
        // mHelper.getCurrentStatus().
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                getMessageList();
            }

            @Override
            public void onLoad() {
                // When every row is already held, no request is made and no toast is shown.
                if (mTotalCount > mList.size()){
                    pageNo++;
                    getMessageList();
                }

            }
        });
        mTvSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    /**
     * Trims the input; an empty or whitespace-only message only shows a toast. A "200" reply
     * clears the field and reloads with the current pageNo and helper status, and any other reply
     * toasts its msg.
     */
    private void sendMessage() {
        String message = mEditMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)){
            showToast("请填写留言内容！");
        }else {
            setLoading(true);
            addSub().add(RestApi2.get().sendRepairMessage(UserLoginInfo.getLogin(this).getUser_id(),mRepairId,message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<BaseBean>(this) {
                @Override
                public void onNext(BaseBean baseBean) {
                    if (baseBean.getReturnCode().equals("200")){
                        showToast("留言成功");
                        mEditMessage.setText("");
                        getMessageList();
                    }else {
                        showToast(baseBean.getMsg());
                    }
                }
            }));
        }
    }

    private void getMessageList() {
        // Always asks setLoading for the indicator, even during a pull-down refresh.
        setLoading(true);
        addSub().add(RestApi2.get().getRepairMessage(UserLoginInfo.getLogin(this).getUser_id(),mRepairId,pageNo,limit)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<RepairMessage>(this) {
            @Override
            public void onNext(RepairMessage repairMessage) {
                if (repairMessage.getReturnCode().equals("200")){
                    // Status 0 means refresh: the spinner stops and old messages are dropped;
                    // otherwise the page is appended.
                    if (mHelper.getCurrentStatus() == 0){
                        mRefresh.setRefreshing(false);
                        mList.clear();
                    }
                    // Example: a total of 15 with 10 rows held lets onLoad fetch page 2, after
                    // which 15 rows are held and onLoad stops requesting.
                    mTotalCount = repairMessage.getData().getTotalCount();
                    List<RepairMessage.DataBean.ListBean> list = repairMessage.getData().getList();
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(repairMessage.getMsg());
                }
            }
        }));
    }
}
