/*
 * Shows the members of one group chat in a grid, lets the user open member search, invite or
 * remove screens, and lets the user leave and delete the group. onCreate binds views, registers
 * with the event bus, builds the toolbar and grid, then loads the members. The member list field
 * is shared by reference with the grid adapter, so each reload refills that list and then notifies
 * the adapter. Leaving runs a server delete, then clears and removes the local group conversation,
 * posts Event(0) and closes the screen. An Event whose what is 3 triggers a member reload.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.MemberBean;
import com.raltaria.DeafSchool.feature.news.ada.GroupMemberAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.gv)
    NoScrollGridView gv;
    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * The adapter holds this same list instance from initView onward, so it must be refilled in
     * place (clear, then addAll) and not reassigned, or the grid would keep showing the old list.
     */
    private List<MemberBean.DataEntity.ListEntity> mListEntities;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Read from the launching intent's "id" extra and passed on to the invite, remove and search
     * screens under the "groupId" key.
     */
    private String mGroupId;//群聊id
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Stays false until the first successful load that returns a list, so the creator check and
     * the adapter's extra cell count are set only once and later reloads keep that count.
     */
    private boolean flag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_member);
        // Views must be bound before initView touches the toolbar, title and grid.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        llSearch.setOnClickListener(this);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Before the first load fills the list, or without a group id, every tap is
                // ignored, including taps on the add and remove cells.
                if (mListEntities == null || mListEntities.size() == 0 || TextUtils.isEmpty(mGroupId))
                    return;

                // The adapter draws its extra cells after the members, so with 5 members position
                // 5 is the add cell and position 6 the remove cell. The remove cell exists only
                // when the extra count is 2, and taps on member cells match neither branch and do
                // nothing.
                if (i == mListEntities.size()) {//添加成员按钮
                    startActivity(new Intent(mContext, InviteGroupMemberActivity.class)
                            .putExtra("groupId", mGroupId));
                } else if (i == mListEntities.size() + 1) {//删除成员按钮
                    startActivity(new Intent(mContext, DeleteGroupMemberActivity.class)
                            .putExtra("groupId", mGroupId));
                }
            }
        });
    }

    private void initView() {
        mGroupId = getIntent().getStringExtra("id");
        mListEntities = new ArrayList<>();

        tvTitle.setText("群成员");

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_exit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Confirming starts the server-side exit and delete through delete(); cancelling
                // only closes the dialog.
                showBaseDialog("确定退出并删除该群？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        delete();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                return true;
            }
        });

        // Created after mListEntities exists, because the adapter keeps that list reference.
        mGroupMemberAdapter = new GroupMemberAdapter(this, mListEntities);
        gv.setAdapter(mGroupMemberAdapter);

        GroupMemberRequest();
    }


    /**
     * 群成员请求
     */
    private void GroupMemberRequest() {
        // Loading is switched off in onNext; a non-200 code shows the server message and leaves
        // the current members unchanged, and a null list changes nothing.
        setLoading(true);
        addSub().add(RestApi2.get().getGroupMember(mGroupId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MemberBean>(this) {
                    @Override
                    public void onNext(MemberBean groupBean) {
                        setLoading(false);
                        if (groupBean.getReturnCode().equals("200")) {
                            if (groupBean.getData().getList() != null) {
                                mListEntities.clear();
                                mListEntities.addAll(groupBean.getData().getList());

                                //第一次查询的时候判断当前是否是群的创建者用目的控制是否添加可删除的用户
                                if (!flag) {
                                    flag = true;
                                    // A creator gets two extra cells (add and remove), and
                                    // everyone else gets one (add only).
                                    if (isCreater(groupBean.getData().getList()))
                                        mGroupMemberAdapter.setAddSize(2);
                                    else
                                        mGroupMemberAdapter.setAddSize(1);
                                }

                                mGroupMemberAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(groupBean.getMsg());
                        }
                    }
                })
        );
    }

    //判断当前是否是群的创建者用目的控制是否添加可删除的用户
    private boolean isCreater(List<MemberBean.DataEntity.ListEntity> list) {
        // Returns true only when an entry is flagged as creator and its memberId equals the stored
        // "user_id", which defaults to an empty string when unset. An empty list returns false.
        for (MemberBean.DataEntity.ListEntity listEntity : list) {
            if (listEntity.isIsCreator()) {
                if (listEntity.getMemberId().equals(SP.get(mContext, "user_id", "").toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索
                // Opens the search screen with type 2 and the current group id.
                startActivity(new Intent(mContext, SearchActivity.class).putExtra("type", 2).putExtra("groupId", mGroupId));
                break;
        }

    }

    /**
     * 头部退出
     */
    private void delete() {
        // The stored "user_id" (empty when unset) is sent with the group id to identify who
        // leaves.
        String userId = (String) SP.get(this, "user_id", "");
        setLoading(true);
        addSub().add(RestApi2.get().deleteGroup(userId, mGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        setLoading(false);
                        // Only a 200 code moves on to the local conversation cleanup. Otherwise
                        // the conversation is kept and the server message is shown; the "" + turns
                        // the message into a String even when it is null.
                        if ("200".equals(baseBean.getReturnCode())) {
                            deleteCoversation();
                        } else {
                            showToast("" + baseBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 删除会话
     */
    private void deleteCoversation() {
        // The steps run in order: look up the conversation, clear its messages, then remove it,
        // post Event(0) and leave. If either lookup or clearing fails, the conversation is still
        // removed, Event(0) is posted and the screen closes.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        removeConversation();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        removeConversation();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                removeConversation();
            }
        });

    }

    private void removeConversation() {
        // With a null callback the removal result is not awaited, so the event, the toast and the
        // back navigation run right away.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId, null);
        // Goes to every bus subscriber, including this activity, whose handler ignores it because
        // it acts only on 3.
        EventBus.getDefault().post(new Event(0));
        showToast("删除成功");
        onBackPressed();
    }

    /**
     * The event bus calls this on the main thread for posted Event objects. A what of 3 reloads
     * the member grid, and any other value is ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event.what) {
            case 3:
                GroupMemberRequest();
                break;
        }
    }

}
