/*
 * Lets the user pick members of one group and remove them in a single request. The group id comes
 * from the launching Intent, and without it the screen closes at once. The member list is loaded
 * into mData, which the adapter shares. Selections arrive as EventBus events that add or drop ids
 * in memberIds and refresh the count shown on the toolbar's first menu item. Tapping that item
 * sends the selected ids to the server; on success it broadcasts event code 3 and closes.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.MemberBean;
import com.raltaria.DeafSchool.feature.news.ada.DeleteMemberAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//删除群成员
public class DeleteGroupMemberActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.iv_no)
    ImageView ivNo;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.lv)
    ListView lv;

    private DeleteMemberAdapter mDeleteMemberAdapter;
    /**
     * Ids picked for deletion. Code-5 events append to it and code-4 events take from it, keeping
     * selection order; duplicates are not filtered.
     */
    private List<String> memberIds;
    private String mGroupId;
    /**
     * Backing list handed to DeleteMemberAdapter in initView; it is cleared and refilled in place,
     * never reassigned, each time followed by notifyDataSetChanged.
     */
    private List<MemberBean.DataEntity.ListEntity> mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_delete_group_member);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        memberIds = new ArrayList<>();
        mGroupId = getIntent().getStringExtra("groupId");
        // A missing or empty groupId ends the screen before any view setup, because both requests
        // here need it.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        } else {
            initView();
            initevent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles selection events on the main thread. Code 5 adds event.msg, code 4 removes it, code
     * 3 closes the screen, and other codes are ignored. Example: 5("a"), 5("b"), 4("a") leave
     * ["b"] and the menu reads 完成(1).
     */
    public void onEventMainThread(Event event) {
        if (event.what == 5) {
            memberIds.add(event.msg);
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------add");
        } else if (event.what == 4) {
            if (memberIds.size() == 0) {
                //nothing
            } else {
                // remove drops only the first matching id, so an id added twice needs two code-4
                // events to disappear.
                if (memberIds.contains(event.msg)) {
                    memberIds.remove(event.msg);
                }
            }
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------remove");
        } else if (event.what == 3) {
            finish();
        }
    }

    /**
     * Relabels the first toolbar menu item, relying on initView having inflated menu_finish. With
     * 0 ids the label is plain 完成; with 3 ids it becomes 完成(3).
     */
    private void changeMenu() {
        String title;
        if (memberIds.size() == 0) {
            title = "完成";
        } else {
            title = String.format("完成(%d)", memberIds.size());
        }
        toolbar.getMenu().getItem(0).setTitle(title);
    }

    private void initevent() {
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class)
                        .putExtra("type", 3)
                        .putExtra("groupId", mGroupId)
                );
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GroupMemberRequest();
            }
        });
    }

    /**
     * Fetches the group's members, with null as the second argument, and replaces mData with them.
     * A return code other than "200" keeps the current rows and shows the server message.
     * onCompleted stops the spinner started by initView or by a swipe.
     */
    private void GroupMemberRequest() {
        addSub().add(
                RestApi2.get().getGroupMember(mGroupId, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<MemberBean>(this) {
                            @Override
                            public void onNext(MemberBean bean) {
                                if (bean.getReturnCode().equals("200")) {
                                    if (mData.size() != 0) {
                                        mData.clear();
                                    }
                                    // mData was already cleared, so a null or empty list leaves no
                                    // rows and shows the empty-state image.
                                    if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                                        ivNo.setVisibility(View.VISIBLE);
                                    } else {
                                        ivNo.setVisibility(View.GONE);
                                        mData.addAll(bean.getData().getList());
                                    }
                                    mDeleteMemberAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(bean.getMsg());
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                swipe.setRefreshing(false);
                            }
                        })
        );

    }

    /**
     * Sends a JSON body {GroupId, CurrentMemberId, MemberIds}. The current user id is read from SP
     * and is an empty string when absent. With no selection, only a toast is shown and nothing is
     * sent.
     */
    private void deleteMemberQuest() {
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        if (memberIds.size() == 0) {
            showToast("请选择需要删除的群成员");
            return;
        }

        // Loading is turned off in onNext, which runs for a success reply and for a
        // server-reported failure alike.
        setLoading(true);
        String user_id = SP.get(mContext, "user_id", "").toString();
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", mGroupId);
        map.put("CurrentMemberId", user_id);
        map.put("MemberIds", listToArray(memberIds));
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSub().add(
                RestApi2.get().deleteGroupMember(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean bean) {
                                setLoading(false);
                                if (bean.getReturnCode().equals("200")) {
                                    showToast("删除成员成功");
                                    // onEventMainThread treats code 3 as "close", so every
                                    // registered screen handling it finishes, this one included.
                                    EventBus.getDefault().post(new Event(3));
                                    finish();
                                } else {
                                    showToast(bean.getMsg());
                                }

                            }
                        })
        );
    }

    /**
     * Must run before any request or event: it inflates the menu that changeMenu relabels and
     * creates mData and the adapter that GroupMemberRequest fills.
     */
    private void initView() {
        tvTitle.setText("群成员");
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu item click starts the deletion; the clicked item is not checked.
                deleteMemberQuest();
                return true;
            }
        });
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mData = new ArrayList<>();
        mDeleteMemberAdapter = new DeleteMemberAdapter(this, mData);
        lv.setAdapter(mDeleteMemberAdapter);
        // Shows the spinner for the first load; GroupMemberRequest's onCompleted hides it.
        swipe.setRefreshing(true);
        GroupMemberRequest();
    }

}
