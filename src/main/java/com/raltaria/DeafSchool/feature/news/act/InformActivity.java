/*
 * Lists the notices for the logged-in user and opens a detail screen chosen by each notice's
 * category. onCreate only binds views. onResume rebuilds the toolbar, the list, the adapter and
 * the click listener, then fetches the notices again, so the list refreshes each time the screen
 * returns to the front. Fetched notices are copied into the list the adapter holds, and item
 * clicks read the category from that same list by position.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.NoticeBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.InformAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassStudentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchStudtentAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class InformActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private InformAdapter adapter;
    private List<NoticeBean.DataBean.ListBean> mList;
    /**
     * Reused for whichever detail screen the most recent click opened.
     */
    private Intent mIntent;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inform);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the setup here rather than in onCreate repeats the fetch on every resume, for
        // example after coming back from a detail screen.
        initView();
    }

    private void initView() {

        tvTitle.setText("通知");

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // A new list and adapter are made on each resume. The click handler and getNoticeList read
        // the mList field when they run, so both use the newest list.
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter = new InformAdapter(mList));

        getNoticeList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mList, the same list the adapter displays. Categories 4 to 11 each
                // open one screen, and any other category does nothing.
                int category = mList.get(pos).getCategory();
                if (category == 4) {
                    mIntent = new Intent(InformActivity.this, OverTimeInformAct.class);
                    startActivity(mIntent);
                } else if (category == 5) {
                    mIntent = new Intent(InformActivity.this, CheckJbInformAct.class);
                    startActivity(mIntent);
                } else if (category == 6) {
                    mIntent = new Intent(InformActivity.this, AskOffInformAct.class);
                    startActivity(mIntent);
                } else if (category == 7) {
                    mIntent = new Intent(InformActivity.this, MeetingInformAct.class);
                    startActivity(mIntent);
                } else if (category == 8) {
                    mIntent = new Intent(InformActivity.this, WorkPlanInformAct.class);
                    startActivity(mIntent);
                } else if (category == 9) {
                    mIntent = new Intent(InformActivity.this, RepairInformAct.class);
                    startActivity(mIntent);
                } else if (category == 10) {
                    mIntent = new Intent(InformActivity.this, WatchStudtentAct.class);
                    // Only this screen gets the "from" extra, with the value "inform".
                    startActivity(mIntent.putExtra("from", "inform"));
                } else if (category == 11) {
                    mIntent = new Intent(InformActivity.this, MassStudentAct.class);
                    // canDelete is true only when the logged-in user's auth_id equals "10"; for
                    // any other value it is false.
                    if (UserLoginInfo.getLogin(getApplicationContext()).getAuth_id().equals("10")) {
                        startActivity(mIntent.putExtra("canDelete", true));
                    } else {
                        startActivity(mIntent.putExtra("canDelete", false));
                    }
                }
            }
        });
    }

    private void getNoticeList() {
        setLoading(true);
        // The request uses the stored login's user id, and its results are handled on the main
        // thread.
        addSub().add(RestApi2.get().getNotice(UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NoticeBean>(this) {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        // On a 200 code the list is replaced in place and the adapter is notified;
                        // otherwise the message is shown and the previous notices remain.
                        if (noticeBean.getReturnCode().equals("200")) {
                            mList.clear();
                            List<NoticeBean.DataBean.ListBean> list = noticeBean.getData().getList();
                            mList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("" + noticeBean.getMsg());
                        }
                    }
                }));
    }
}
