/*
 * Lists the groups the current user belongs to and opens a group chat when one is tapped. initView
 * reads the user id from SP once, and every getGroup call reuses it. Each getGroup reply replaces
 * mGroupsEntities and toggles the empty-state image. The list reloads on a swipe, on an EventBus
 * event with code 0, and when CreateGroupActivity, started from the toolbar menu with request code
 * 10, returns result code 20.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.GroupBean;
import com.raltaria.DeafSchool.feature.news.ada.GroupAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.iv_no)
    ImageView mIvNo;

    private GroupAdapter mGroupAdapter;
    /**
     * Backing list given to GroupAdapter; getGroup clears and refills it in place before notifying
     * the adapter.
     */
    private List<GroupBean.DataEntity.GroupsEntity> mGroupsEntities;
    private String user_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initEvent();

    }

    private void initEvent() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to a group entry, whose id and
                // name open the RongIM group chat.
                GroupBean.DataEntity.GroupsEntity item = (GroupBean.DataEntity.GroupsEntity) mGroupAdapter.getItem(position);
                RongIM.getInstance().startGroupChat(mContext, item.getGroupId(), item.getGroupName());
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroup();
            }
        });

    }

    private void initView() {
        tvTitle.setText("群聊");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_add_group_member);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // onActivityResult checks request code 10 to reload the list once a group has been
                // created.
                startActivityForResult(new Intent(mContext, CreateGroupActivity.class), 10);
                return false;
            }
        });
        setLoading(true);
        // Must be read before the first getGroup call below; an absent value yields an empty
        // string.
        user_id = (String) SP.get(this, "user_id", "");
        mGroupsEntities = new ArrayList<>();
        mGroupAdapter = new GroupAdapter(this, mGroupsEntities);
        lv.setAdapter(mGroupAdapter);

        getGroup();
    }

    /**
     * 获取群组数据
     */
    public void getGroup() {
        addSub().add(
                RestApi2.get().getGroup(user_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<GroupBean>(this) {
                            @Override
                            public void onNext(GroupBean groupBean) {
                                // A null or empty groups list clears the rows and shows the
                                // empty-state image; otherwise the rows are replaced and the image
                                // hidden. The visibility checks only skip setting a state that is
                                // already in place. No return code is checked here.
                                if (groupBean.getData().getGroups() != null && groupBean.getData().getGroups().size() != 0) {
                                    mGroupsEntities.clear();
                                    mGroupsEntities.addAll(groupBean.getData().getGroups());
                                    mGroupAdapter.notifyDataSetChanged();
                                    if (mIvNo.getVisibility() == View.VISIBLE) {
                                        mIvNo.setVisibility(View.GONE);
                                    }
                                } else {
                                    mGroupsEntities.clear();
                                    mGroupAdapter.notifyDataSetChanged();
                                    if (mIvNo.getVisibility() == View.GONE) {
                                        mIvNo.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // The spinner is stopped only when a swipe started it; the first
                                // load from initView uses setLoading instead.
                                if (mSwipe.isRefreshing()) {
                                    mSwipe.setRefreshing(false);
                                }
                            }
                        }));

    }

    /**
     * Code 0 reloads the list, and other codes are ignored.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 0) {
            getGroup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: result 20 from the launch of CreateGroupActivity made with
        // request code 10.
        if (resultCode == 20 && requestCode == 10) {
            getGroup();
        }
    }
}
