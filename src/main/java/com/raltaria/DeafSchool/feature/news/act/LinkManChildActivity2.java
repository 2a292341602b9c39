/*
 * Shows a contact list grouped in an ExpandableListView and lets the user pick members from it.
 * Teacher or student lists (childType 1 or 2) come from one request. Any other childType makes two
 * chained requests: the first replaces the groups and the second appends more. EventBus events add
 * members to or remove them from the entities selection, and the toolbar's finish item shows the
 * running count. The finish item either opens mass texting (type 100) or returns the selection as
 * result code 100. A scroll listener keeps a sticky title for the expanded group at the top, and
 * the next group pushes it up.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.GroupsAndMembers;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.LinkmanAdapter;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseSearchActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.CreateMassTextingAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 通讯录//常用群
*/
public class LinkManChildActivity2 extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {

    public final static int LINKSUC_TWO = 200;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.elv)
    ExpandableListView expandableList;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    private LinearLayout llSearch;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Built once in initView around the mData list itself, so every load changes mData in place
     * and then calls notifyDataSetChanged rather than replacing the list.
     */
    private LinkmanAdapter mLinkmanAdapter;
    private List<AllLinkmanBean.DataEntity> mData = new ArrayList<>();
    /**
     * Group shown in the sticky title, or -1 when none; set on expand and overwritten by onScroll,
     * and onScroll only moves the title while it is not -1.
     */
    private int the_group_expand_position = -1;
    /**
     * Number of currently expanded groups, copied from ids.size() after each expand or collapse;
     * onScroll hides the sticky title when it is 0.
     */
    private int count_expand = 0;
    /**
     * Height in pixels of a group row, measured in onScroll when a group row is at the top; while
     * it is still 0, onScroll stops before positioning the title.
     */
    private int indicatorGroupHeight;
    /**
     * Used as a set of expanded group positions (key and value are the same), so expanding the
     * same group twice still counts once.
     */
    private Map<Integer, Integer> ids = new HashMap<>();
    private boolean canChoose;
    /**
     * Members selected so far; it is passed to CreateMassTextingAct or returned to the caller, and
     * its size drives the finish label.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities;
    /**
     * Single member chosen through event 9; inviteQuest returns it even if it is still null.
     */
    private AllLinkmanBean.DataEntity.MembersEntity mEntity;
    /**
     * Mode from the caller: 100 means mass texting and changes the back and finish actions; it is
     * also the request code for the search screen, which onActivityResult matches as 1, 2 or 100.
     */
    private int type;
    private int childType = 0; // 1 教师  2 学生 3 常用群

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkman);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().register(this);

        // canChoose 是否可选择(默认不可选择)
        canChoose = getIntent().getBooleanExtra("canChoose", false);
        // The extras must be read before initView, which picks the title, the request and the
        // adapter mode from childType and type.
        childType = getIntent().getIntExtra("childType", 0);
        type = getIntent().getIntExtra("type", 0);
        entities = new ArrayList<>();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods with this name on the main thread, so the view and list changes below
     * need no thread switch.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 10) {
            //添加
            entities.add((AllLinkmanBean.DataEntity.MembersEntity) event.obj);
            changeMenu();
        } else if (event.what == 11) {
            //删除
            if (entities.size() != 0) {
                // Removes the first element equal to event.obj; the size check only skips the call
                // on an empty selection.
                entities.remove(event.obj);
            }
            changeMenu();
        } else if (event.what == 3 || event.what == 105) {
            //关闭此activity
            finish();
        } else if (event.what == 9) {
            //选择单个用户
            mEntity = (AllLinkmanBean.DataEntity.MembersEntity) event.obj;
        }
    }

    /**
     * entities 已选联系人长度 0 完成 其他 完成(x)
     */
    private void changeMenu() {
        // For example, three selected members give the label 完成(3).
        String menuTitle = "";
        if (entities.size() == 0) {
            menuTitle = "完成";
        } else {
            menuTitle = String.format("完成(%d)", entities.size());
        }
        // Item 0 exists only because initView inflates menu_finish first, so this method must not
        // run before that.
        toolbar.getMenu().getItem(0).setTitle(menuTitle);
    }

    private void initView() {
        if (childType == 1) {
            tvTitle.setText("教师");
        } else if (childType == 2) {
            tvTitle.setText("学生");
        } else if (childType == 3) {
            tvTitle.setText("常用群");
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mass texting mode, event 108 is posted before going back so that listeners
                // can react to the cancel.
                if (type == 100) {
                    EventBus.getDefault().post(new Event(108));
                }
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (type == 100) {
                    // In mass texting mode an empty selection only shows a toast; otherwise the
                    // whole list is sent on. In any other mode the selection is returned at once
                    // through inviteQuest.
                    if (entities == null || entities.size() == 0) {
                        showToast("请先选择群发人员");
                    } else {
                        Intent intent = new Intent(LinkManChildActivity2.this, CreateMassTextingAct.class);
                        intent.putExtra("type", false);
                        intent.putExtra("entities", entities);
                        startActivity(intent);
                    }
                } else {
                    inviteQuest();
                }
                return true;
            }
        });
        View view = View.inflate(mContext, R.layout.view_linkman_search, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        // The search row becomes flat list position 0, above all groups; onScroll relies on this
        // when it checks firstVisibleItem == 1 and group -1. It is added before setAdapter, which
        // older ListView versions require.
        expandableList.addHeaderView(view);
        mLinkmanAdapter = new LinkmanAdapter(mContext, mData, 1, type, childType);
        expandableList.setAdapter(mLinkmanAdapter);

        srl.setRefreshing(true);
        // The non-short-circuit | gives the same result as || here; childType 0 and 3 both take
        // the group path.
        if (childType == 1 | childType == 2) {
            requestAllLinkman();
        } else {
            getGroupLinkMan();
        }
    }

    private void inviteQuest() {
        Intent intent = new Intent();
        intent.putExtra("entities", entities);
        intent.putExtra("entity", mEntity);
        intent.putExtra("type", type);
        // Result code 100 is what the onActivityResult of the calling screen checks for.
        setResult(100, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The request code is type, so the answer is handled by whichever branch of
                // onActivityResult matches the current mode.
                startActivityForResult(new Intent(mContext, ChooseSearchActivity.class).putExtra("type", type), type);
                break;
        }
    }

    private void initEvent() {
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                the_group_expand_position = groupPosition;
                // The expand listener also fires for groups opened in code, such as by
                // refreshData, so the count stays right.
                ids.put(groupPosition, groupPosition);
                count_expand = ids.size();
            }
        });
        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ids.remove(groupPosition);
                // Scrolls so the collapsed group's row is on screen again, because it may have
                // been above the top while its children filled the view.
                expandableList.setSelectedGroup(groupPosition);
                count_expand = ids.size();
            }
        });
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTitle.setVisibility(View.GONE);
                // Tapping the sticky title collapses the group it stands for; the collapse
                // listener then updates ids and count_expand.
                expandableList.collapseGroup(the_group_expand_position);
                expandableList.setSelectedGroup(the_group_expand_position);
            }
        });
        expandableList.setOnScrollListener(this);
        llSearch.setOnClickListener(this);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AllLinkmanBean.DataEntity.MembersEntity entity = (AllLinkmanBean.DataEntity.MembersEntity) mLinkmanAdapter.getChild(groupPosition, childPosition);
                if (canChoose) {
                    // In choose mode the picked member goes out as event 8 and the screen closes;
                    // otherwise the member's profile opens. Returning true marks the click as
                    // handled.
                    EventBus.getDefault().post(new Event(8, "AllLinkmanBean", entity));
                    finish();
                } else {
                    startActivity(new Intent(mContext, FriendInfoActivity.class).putExtra("id", entity.getUser_id()));
                }
                return true;
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (childType == 1 | childType == 2) {
                    requestAllLinkman();
                } else {
                    getGroupLinkMan();
                }
            }
        });
    }

    /**
     * 常用群
     */
    private void getGroupLinkMan() {
        addSub().add(RestApi2.get().getGroupsAndMembers(UserLoginInfo.getLogin(App.getContext()).getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GroupsAndMembers>(this) {
                    @Override
                    public void onNext(GroupsAndMembers groupsAndMembers) {
                        // On code 200 the list is replaced with these groups and getSchoolGroup
                        // appends its own; the refresh spinner keeps turning until that second
                        // request completes.
                        if (groupsAndMembers.getReturnCode().equals("200")) {
                            if (mData.size() != 0) {
                                mData.clear();
                            }
                            mData.addAll(groupsAndMembers.getData());
                            mLinkmanAdapter.notifyDataSetChanged();
                            getSchoolGroup();
                        } else {
                            srl.setRefreshing(false);
                            showToast(groupsAndMembers.getMsg());
                        }
                    }
                }));
    }

    private void getSchoolGroup() {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00043");
        Map<String, String> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data", map1);
        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this) {
                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        // Appends rather than clears, because mData already holds the groups from
                        // getGroupLinkMan.
                        if (bean.getStatus().equals("1")) {
                            if (bean.getData() != null && bean.getData().size() != 0) {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            } else {
                                // The empty image appears only when both requests together
                                // returned nothing.
                                imgNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                            mLinkmanAdapter.notifyDataSetChanged();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        srl.setRefreshing(false);
                    }
                }));
    }

    private void requestAllLinkman() {
        Map<String, Object> map = new HashMap<>();
        // childType picks the request code; initView and the refresh listener call this only for 1
        // or 2.
        if (childType == 1) {
            //教师
            map.put("reqCode", "edu00003");
        } else if (childType == 2) {
            //学生
            map.put("reqCode", "edu00042");
        } else if (childType == 3) {
            //常用群
            map.put("reqCode", "edu00043");
        }
        Map<String, String> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data", map1);
        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this) {
                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        if (bean.getStatus().equals("1")) {
                            // Clears before filling so a pull-to-refresh does not duplicate
                            // groups.
                            if (mData.size() != 0) {
                                mData.clear();
                            }
                            if (bean.getData() != null && bean.getData().size() != 0) {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            } else {
                                imgNoData.setVisibility(View.VISIBLE);
                            }
                            mLinkmanAdapter.notifyDataSetChanged();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        srl.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the search header, so when it has just scrolled out the title is hidden
        // until the checks below decide.
        if (firstVisibleItem == 1) {
            layoutTitle.setVisibility(View.GONE);
        }
        // Finds the flat row under the top-left corner and turns it into a group and child index.
        int npos = view.pointToPosition(0, 0);
        if (npos != AdapterView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // Group -1 means the search header is at the top, so no sticky title is shown.
            if (groupPos == -1) {
                layoutTitle.setVisibility(View.GONE);
                return;
            }
            // A child index of -1 means a group row is at the top, and its height is taken as the
            // title height.
            if (childPos == AdapterView.INVALID_POSITION) {
                View groupView = expandableList.getChildAt(npos - expandableList.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }
            if (indicatorGroupHeight == 0) {
                return;
            }
            if (count_expand > 0) {
                // The title follows the group at the top and is visible only while that group is
                // expanded.
                the_group_expand_position = groupPos;
                tvName.setText(mData.get(the_group_expand_position).getName());
                if (the_group_expand_position == groupPos
                        && expandableList.isGroupExpanded(groupPos)) {
                    layoutTitle.setVisibility(View.VISIBLE);
                } else {
                    layoutTitle.setVisibility(View.GONE);
                }
            }
            if (count_expand == 0) {
                layoutTitle.setVisibility(View.GONE);
            }
        }
        if (the_group_expand_position != -1) {
            int showHeight = getHeight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutTitle.getLayoutParams();
            // Worked example: a title 48 high with the next group's top at 30 gives a margin of
            // -18, pushing the title up by 18; when no other group is below, showHeight is 48 and
            // the margin is 0.
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            layoutTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 当前应该显示的那一组的标题需要被推上称的高度
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;

        // Looks at the row just below where the sticky title ends.
        int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos == AdapterView.INVALID_POSITION) {
            // No row there, or a row of the same group, means nothing is pushing the title, so its
            // full height is used.
            return showHeight;
        }

        long pos = expandableList.getExpandableListPosition(nEndPos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (groupPos == the_group_expand_position) {
            return showHeight;
        }

        View viewNext = expandableList.getChildAt(nEndPos - expandableList.getFirstVisiblePosition());
        // A row of another group is under the title area, and its top offset becomes the visible
        // part of the title.
        showHeight = viewNext.getTop();
        return showHeight;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 passes a single picked member up; code 2 passes the selection up a level. In both
        // cases this screen closes at once with result 100.
        if (requestCode == 1 && resultCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("entity", data.getSerializableExtra("entity"));
            setResult(100, intent);
            finish();
        } else if (requestCode == 2 && resultCode == 100) {
            Intent intent = new Intent();
            //进入下一级联系人界面传递
            intent.putExtra("entities", data.getSerializableExtra("entities"));
            setResult(100, intent);
            finish();
        } else if (requestCode == 100 && resultCode == 100) {
            ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entitis = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            if (entitis != null && entitis.size() != 0) {
                refreshData(entitis);
            }
        }
    }

    /**
     * @param entitis 传递进来的已选联系人
     * @Description 刷新ParentActivity的数据:根据进入下一级传递过来的已选联系人,更新本级的数据
     * note : 需对本级的通讯录分组做展开
     */
    private void refreshData(ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entitis) {
        if (mLinkmanAdapter != null) {
            // Starting from the current selection and adding the adapter's own matching objects
            // means the set holds the items whose checked flag was set. Duplicates collapse only
            // as far as the equals and hashCode of MembersEntity allow.
            Set<AllLinkmanBean.DataEntity.MembersEntity> ts = new HashSet<>();
            List<AllLinkmanBean.DataEntity> data = mLinkmanAdapter.getmData();
            ts.addAll(entities);
            for (int i = 0; i < data.size(); i++) {
                // Compares each listed member with each incoming one by user_id, so the cost is
                // groups × members × incoming.
                for (int j = 0; j < data.get(i).getMembers().size(); j++) {
                    String memberId = data.get(i).getMembers().get(j).getUser_id();
                    for (int k = 0; k < entitis.size(); k++) {
                        if (memberId.equals(entitis.get(k).getUser_id())) {
                            // Each group holding a match is expanded so the newly checked member
                            // is visible; for example, matches in groups 0 and 3 open both.
                            expandableList.expandGroup(i);
                            data.get(i).getMembers().get(j).setChecked(true);
                            ts.add(data.get(i).getMembers().get(j));
                        }
                    }
                }
            }
            // The selection is rebuilt from the set, so its earlier order is not kept, and then
            // the finish label is updated to the new size.
            entities.clear();
            entities.addAll(ts);
            changeMenu();
            mLinkmanAdapter.notifyDataSetChanged();
        }
    }
}
