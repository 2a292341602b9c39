/*
 * Searches either contacts or a group's members, depending on the integer "type" extra, and in the
 * delete and invite modes collects member ids to send in one request. initView reads the type once
 * and binds a single SearchAdapter to whichever list that type uses. The search callbacks, the
 * item clicks and the right-hand text button all branch on that same mType. Pressing Enter runs
 * the matching search, which clears and refills the bound list. Selection changes arrive as
 * EventBus events that update memberIds and the button label; the button then sends the delete or
 * invite request, and on success posts an Event with what 3 and finishes.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.raltaria.DeafSchool.feature.news.ada.SearchAdapter;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.view.ViewUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//搜索联系人、成员等通用界面
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * -1 means no type extra was passed, and initView then finishes the activity.
     */
    private int mType;//搜索类型     1联系人 2群成员 3删除群成员 4邀请入群
    private SearchAdapter mSearchAdapter;
    /**
     * Backing list for contact results in types 1 and 4. It stays null in types 2 and 3, so only
     * the contact path may touch it.
     */
    private List<SearchLinkmanBean.DataEntity> mData;
    private String searchStr;

    private String mGroupId;//群id
    @BindView(R.id.my_toolbar)
    Toolbar myToolbar;
    /**
     * Backing list for member results in types 2 and 3. The adapter holds this same instance, so
     * searches clear and refill it instead of replacing it.
     */
    private List<MemberBean.DataEntity.ListEntity> mMemberData;
    /**
     * Ids gathered from selection events and sent as the member list for delete or invite. add
     * does not check for an id already present, and remove drops only its first occurrence.
     */
    private List<String> memberIds;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * When true, tapping a contact in type 1 hands the contact back through an event instead of
     * opening its profile.
     */
    private boolean canChoose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ButterKnife.bind(this);
        // Lets onEventMainThread receive selection events. It is paired with the unregister in
        // onDestroy, so a destroyed activity stops receiving them.
        EventBus.getDefault().register(this);
        canChoose = getIntent().getBooleanExtra("canChoose", false);
        // Created for every type, so the event handler and changeMenu never see a null list.
        memberIds = new ArrayList<>();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        //取消
        tvCancel.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only types 1 and 2 react to taps. Types 3 and 4 fall to default and ignore them.
                switch (mType) {
                    case 1:
                        if (canChoose) {
                            // An event with what 8 carries the tapped contact entity to any
                            // registered receiver, and the activity closes right after.
                            EventBus.getDefault().post(new Event(8, "SearchLinkmanBean", mSearchAdapter.getItem(position)));
                            finish();
                        } else {
                            SearchLinkmanBean.DataEntity linkmanBean = (SearchLinkmanBean.DataEntity) mSearchAdapter.getItem(position);
                            startActivity(new Intent(mContext, FriendInfoActivity.class).putExtra("id", linkmanBean.getUser_id()));
                        }
                        break;
                    //查看群成员详情
                    case 2:
                        // This cast holds because in type 2 the adapter is backed by mMemberData.
                        MemberBean.DataEntity.ListEntity listEntity = (MemberBean.DataEntity.ListEntity) mSearchAdapter.getItem(position);
                        startActivity(new Intent(mContext, FriendInfoActivity.class).putExtra("id", listEntity.getMemberId()));
                        break;
                    default:
                        break;
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter produces both a down and an up event. Acting only on ACTION_UP runs the
                // search once per press.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    searchStr = etSearch.getText().toString();
                    if (TextUtils.isEmpty(searchStr)) {
                        showToast("请输入联系人姓名");
                    } else {
                        // Type 4 searches contacts like type 1, because its list holds contact
                        // entries. Any other type, including 5, runs no search.
                        if (mType == 1 || mType == 4) {
                            searchLinkMan();
                        } else if (mType == 2 || mType == 3) {
                            searchGroupMember();
                        }
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });
    }

    /**
     * 搜索搜索群成员
     */
    private void searchGroupMember() {
        setLoading(true);
        // The group id and the keyword are passed as call arguments. The call runs on the io
        // scheduler, and the result comes back on the main thread for view updates.
        addSub().add(RestApi2.get().getGroupMember(mGroupId, searchStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MemberBean>(this) {
                    @Override
                    public void onNext(MemberBean groupBean) {
                        setLoading(false);
                        // Success is the string "200". Any other code shows the server message and
                        // keeps the previous results.
                        if (groupBean.getReturnCode().equals("200")) {
                            // A null list skips the whole update, so earlier results and the
                            // no-data label stay as they were. Only an empty, non-null list shows
                            // the no-data text.
                            if (groupBean.getData().getList() != null) {
                                MemberBean.DataEntity bean = groupBean.getData();
                                // The list the adapter holds is cleared and then refilled in
                                // place, and notifyDataSetChanged redraws the rows from it.
                                mMemberData.clear();
                                if (bean.getList() == null || bean.getList().size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                    mSearchAdapter.notifyDataSetChanged();
                                } else {
                                    tvNoData.setVisibility(View.GONE);
                                    mMemberData.addAll(bean.getList());
                                    mSearchAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast(groupBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 查询联系人
     */
    private void searchLinkMan() {
        setLoading(true);
        // Builds {"reqCode":"edu00014","data":{"keywords":<typed text>}}, which Gson serializes
        // and passes to the call as one string.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00014");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("keywords", searchStr);
        map.put("data", map1);
        addSub().add(RestApi.get().SearchLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SearchLinkmanBean>(this) {
                    @Override
                    public void onNext(SearchLinkmanBean searchLinkmanBean) {
                        setLoading(false);
                        // This API signals success with status "1", unlike the "200" return code
                        // checked on the RestApi2 calls.
                        if (searchLinkmanBean.getStatus().equals("1")) {
                            mData.clear();
                            // Here a null or an empty data list both clear the results and show
                            // the no-data label.
                            if (searchLinkmanBean.getData() == null || searchLinkmanBean.getData().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                mSearchAdapter.notifyDataSetChanged();
                            } else {
                                tvNoData.setVisibility(View.GONE);
                                mData.addAll(searchLinkmanBean.getData());
                                mSearchAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(searchLinkmanBean.getMsg());
                        }
                    }
                }));
    }

    private void initView() {
        ViewUtil.zhuangtailan2(this);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        // finish() only schedules the close. The rest of initView still runs, and setAdapter
        // receives a null mSearchAdapter.
        if (mType == -1) {
            finish();
        } else if (mType == 1) {
            mData = new ArrayList<>();
            // The third argument is false here and in type 2, and true in types 3 and 4, whose
            // button sends the collected ids.
            mSearchAdapter = new SearchAdapter(mContext, mData, false);
        } else if (mType == 2) {
            mGroupId = intent.getStringExtra("groupId");
            mMemberData = new ArrayList<>();
            mSearchAdapter = new SearchAdapter(mContext, mMemberData, false);
        } else if (mType == 3) {
            // Types 3 and 4 need a toolbar back arrow for leaving, because the right-hand text
            // becomes a submit button.
            myToolbar.setContentInsetStartWithNavigation(0);
            myToolbar.setNavigationIcon(R.mipmap.icon_back);
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // With "完成" as its label, onClick submits for this type instead of going back.
            tvCancel.setText("完成");
            mGroupId = intent.getStringExtra("groupId");
            mMemberData = new ArrayList<>();
            mSearchAdapter = new SearchAdapter(mContext, mMemberData, true);
        } else if (mType == 4) {
            myToolbar.setContentInsetStartWithNavigation(0);
            myToolbar.setNavigationIcon(R.mipmap.icon_back);
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            tvCancel.setText("完成");
            mGroupId = intent.getStringExtra("groupId");
            mData = new ArrayList<>();
            mSearchAdapter = new SearchAdapter(mContext, mData, true);
        }
        lv.setAdapter(mSearchAdapter);
    }

    /**
     * EventBus calls this on the main thread for each posted Event. what 6 adds event.msg as a
     * selected id and what 7 removes it; both then refresh the button label.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 6) {//选择群成员
            memberIds.add(event.msg);
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------add");
        } else if (event.what == 7) {
            if (memberIds.size() != 0) {
                if (memberIds.contains(event.msg)) {
                    memberIds.remove(event.msg);
                }
            }
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------remove");
        }
    }

    /**
     * Example: with two ids selected the label reads "完成(2)". With none it falls back to plain
     * "完成".
     */
    private void changeMenu() {
        String s;
        if (memberIds.size() == 0) {
            s = "完成";
        } else {
            s = String.format("完成(%d)", memberIds.size());
        }
        tvCancel.setText(s);
    }

    /**
     * 删除群成员
     */
    private void deleteMemberQuest() {
        // An empty group id makes the method do nothing and show no message.
        if (!TextUtils.isEmpty(mGroupId)) {
            if (memberIds.size() != 0) {
                setLoading(true);
                Map<String, Object> map = new HashMap<>();
                map.put("GroupId", mGroupId);
                // The current user's id is read from SP under "user_id", with "" passed as the
                // default.
                map.put("CurrentMemberId", SP.get(mContext, "user_id", "").toString());
                map.put("MemberIds", listToArray(memberIds));
                // The delete call takes a JSON body holding GroupId, CurrentMemberId and
                // MemberIds.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
                addSub().add(RestApi2.get().deleteGroupMember(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                setLoading(false);
                                if (baseBean.getReturnCode().equals("200")) {
                                    showToast("删除成员成功");
                                    // The event with what 3 is posted before finish, so a
                                    // registered listener can react to the changed membership.
                                    EventBus.getDefault().post(new Event(3));
                                    finish();
                                } else {
                                    showToast(baseBean.getMsg());
                                }
                            }
                        }));
            } else {
                showToast("请选择需要删除的群成员");
            }
        }
    }

    /**
     * 邀请入群
     */
    private void inviteQuest() {
        if (!TextUtils.isEmpty(mGroupId)) {
            if (memberIds.size() != 0) {
                setLoading(true);
                // Unlike delete, invite passes the group id and the ids as call arguments instead
                // of a JSON body.
                addSub().add(RestApi2.get().inviteGroupMember(mGroupId, listToArray(memberIds))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<BaseBean>(this) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                setLoading(false);
                                if (baseBean.getReturnCode().equals("200")) {
                                    showToast("邀请成功");
                                    EventBus.getDefault().post(new Event(3));
                                    finish();
                                } else {
                                    showToast(baseBean.getMsg());
                                }
                            }
                        }));
            } else {
                showToast("请先选择需要邀请的群成员");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Types 3, 4 and 5 use the button to submit. Every other type treats it as cancel.
                if (mType == 3) {
                    deleteMemberQuest();
                } else if (mType == 4) {//邀请
                    inviteQuest();
                } else if (mType == 5) {
                    inviteQuest();
                } else {
                    onBackPressed();
                }
                break;
        }
    }
}
