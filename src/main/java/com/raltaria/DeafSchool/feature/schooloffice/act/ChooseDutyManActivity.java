/*
 * Loads contact groups for the logged-in user into an expandable list, lets the user pick members,
 * and returns them to the calling screen as an activity result. EventBus events add or remove
 * picks in entities or set a single pick in mEntity. The toolbar's first menu item then either
 * opens CreateMassTextingAct (type 100) or hands the picks back. The teacher and student buttons
 * switch the request code and refetch, and each successful fetch clears the picks. Search and
 * group-chat screens answer through onActivityResult, which either forwards their picks or merges
 * them into the list. onScroll places a floating copy of the top group's header.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.act.LinkManChildActivity2;
import com.raltaria.DeafSchool.feature.news.ada.LinkmanAdapter;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe:选择值班人员
 */

public class ChooseDutyManActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.cbox1)
    CheckBox cbox1;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.elv)
    ExpandableListView expandableList;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    private RadioButton rbtTeacher;     //常用联系人-老师
    private RadioButton rbtStudent;     //常用联系人-学生
    private RadioButton rbtGroup;       //群聊
    private LinearLayout llSearch;      //搜索
    /**
     * Height of the group header row last seen at the top of the list. It stays 0 until one is
     * measured, and onScroll skips its header logic while it is 0.
     */
    private int indicatorGroupHeight;
    /**
     * Also overwritten in onScroll with the group whose rows are at the top.
     */
    private int the_group_expand_position = -1; //组展开的位置
    /**
     * Always equals ids.size(), refreshed in the expand and collapse listeners.
     */
    private int count_expand = 0;//组打开的个数
    private LinkmanAdapter mLinkmanAdapter;
    private ArrayList<String> memberIds;
    /**
     * Keys are the expanded group positions and each value equals its key, so the map works as a
     * set; expanding one group twice still counts once.
     */
    private Map<Integer, Integer> ids = new HashMap<>();
    private String mUser_id;
    private List<AllLinkmanBean.DataEntity> mData = new ArrayList<>();
    /**
     * Multi-pick list passed as a Serializable extra. It is filled by events, merged by
     * refreshData, cleared on each fetch and may be replaced in onActivityResult.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities;
    /**
     * Set to 3 only when group chat is opened. The adapter got the value 0 at construction;
     * onScroll reads the value to show the checkbox.
     */
    private int childType = 0;
    private int type; // = 1单选 = 2多选 = 100群发短信
    /**
     * Sent as reqCode in every fetch. It starts on the teacher list and the student button
     * switches it.
     */
    private String reqCode = "edu00003";
    private FrameLayout flRoot;
    /**
     * Single pick delivered by event 9, returned alongside entities.
     */
    private AllLinkmanBean.DataEntity.MembersEntity mEntity;
    /**
     * Used both as the success result code and, when type is 100, as the search request code.
     */
    public static final int LINKSUC = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkman);
        ButterKnife.bind(this);
        // Registration here is undone in onDestroy, so events stop once the screen is gone.
        EventBus.getDefault().register(this);
        mUser_id = UserLoginInfo.getLogin(this).getUser_id();
        // entities must exist before initView, since initView starts a fetch whose success handler
        // clears it. initEvent comes after initView because it uses views inflated there.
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
     * The onEventMainThread name makes EventBus deliver these events on the main thread. Codes 10
     * and 11 add and remove a pick, 105 and 3 close the screen, and 9 sets the single pick.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 10) {
            // Added without a duplicate check, so the same member sent twice is counted twice.
            entities.add((AllLinkmanBean.DataEntity.MembersEntity) event.obj);
            changeMenu();
        } else if (event.what == 11) {
            if (entities.size() != 0) entities.remove(event.obj);
            changeMenu();
        } else if (event.what == 105 || event.what == 3) {
            finish();
        } else if (event.what == 9) {
            mEntity = (AllLinkmanBean.DataEntity.MembersEntity) event.obj;
        }
    }

    private void changeMenu() {
        // With three picks the title becomes 完成(3); with none it is the bare label.
        String s = entities.size() == 0 ? "完成" : String.format("完成(%d)", entities.size());
        // This relies on menu item 0, which exists only after initView inflates menu_finish.
        toolbar.getMenu().getItem(0).setTitle(s);
    }

    private void initView() {
        tvTitle.setText("联系人");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (type == 100) { //群发短信
                    // Type 100 refuses to continue with no picks and shows a toast instead of
                    // returning.
                    if (entities == null || entities.size() == 0) {
                        showToast("请先选择群发人员");
                    } else {
                        Intent intent = new Intent(ChooseDutyManActivity.this, CreateMassTextingAct.class);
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
        //搜索联系人
        View view = View.inflate(mContext, R.layout.view_linkman_search_2, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        rbtTeacher = (RadioButton) view.findViewById(R.id.rbt_teacher);
        rbtStudent = (RadioButton) view.findViewById(R.id.rbt_student);
        rbtGroup = (RadioButton) view.findViewById(R.id.rbt_group);
        flRoot = (FrameLayout) view.findViewById(R.id.root);
        flRoot.setBackgroundResource(R.color.white);
        llSearch.setBackgroundResource(R.drawable.bg_search_frame);
        // The header takes flat position 0, which is why onScroll treats group -1 and
        // firstVisibleItem 1 specially.
        expandableList.addHeaderView(view);
        // type must be read before the adapter is built, because the adapter receives it in its
        // constructor.
        type = getIntent().getIntExtra("type", 0);
        //常用联系人
        mLinkmanAdapter = new LinkmanAdapter(this, mData, 1, type, childType);
        expandableList.setAdapter(mLinkmanAdapter);
        // The spinner is shown here and hidden in onCompleted of the fetch.
        srl.setRefreshing(true);
        requestAllLinkman();
    }

    private void inviteQuest() {
        // Both entities and mEntity go back whatever the type, and the caller receives type so it
        // can choose between them.
        Intent intent = new Intent();
        intent.putExtra("entities", entities);
        intent.putExtra("entity", mEntity);
        intent.putExtra("type", type);
        setResult(LINKSUC, intent);
        finish();
    }

    private void initEvent() {
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                the_group_expand_position = groupPosition;
                ids.put(groupPosition, groupPosition);
                count_expand = ids.size();
            }
        });
        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ids.remove(groupPosition);
                // After a collapse the list scrolls so the collapsed group's header is selected.
                expandableList.setSelectedGroup(groupPosition);
                count_expand = ids.size();
            }
        });
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating header collapses the group it stands for and scrolls back
                // to it.
                layoutTitle.setVisibility(View.GONE);
                expandableList.collapseGroup(the_group_expand_position);
                expandableList.setSelectedGroup(the_group_expand_position);
            }
        });
        expandableList.setOnScrollListener(this);
        llSearch.setOnClickListener(this);
        rbtGroup.setOnClickListener(this);
        rbtStudent.setOnClickListener(this);
        rbtTeacher.setOnClickListener(this);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAllLinkman();
            }
        });
    }

    private void requestAllLinkman() {
        //发送请求
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", reqCode);
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", mUser_id);
        map.put("data", param);
        // The body is JSON shaped as reqCode plus data holding user_id. The call runs on the io
        // scheduler and its result arrives on the main thread.
        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this) {
                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        // Only status "1" replaces the list; any other status leaves the current
                        // rows and shows the server message.
                        if (bean.getStatus().equals("1")) {
                            if (mData.size() != 0) mData.clear();    //防止重复加载
                            if (bean.getData() == null || bean.getData().size() == 0) {
                                imgNoData.setVisibility(View.VISIBLE);
                            } else {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }
                            mLinkmanAdapter.notifyDataSetChanged();
                            // The rows were just replaced, so picks are reset and the title loses
                            // its count.
                            toolbar.getMenu().getItem(0).setTitle("完成");
                            entities.clear();
                            mEntity = null;
                        } else showToast(bean.getMsg());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        srl.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Flat position 1 at the top means the search header has just scrolled off. The code below
        // may show the title again.
        if (firstVisibleItem == 1) layoutTitle.setVisibility(View.GONE);
        // 首个可见条目的位置
        int pos = view.pointToPosition(0, 0);
        if (pos != -1) {
            long exPos = expandableList.getExpandableListPosition(pos);
            // A child index of -1 means the top row is a group header, not a member.
            int position = ExpandableListView.getPackedPositionChild(exPos);
            int groupPos = (int) ExpandableListView.getPackedPositionGroup(exPos);
            if (groupPos == -1) {//不属于任何组（如头部视图）
                layoutTitle.setVisibility(View.GONE);
                return;
            }
            //首个可见条目是组标题，记录其高度
            if (position == -1) {
                // getChildAt counts only visible rows, hence the offset by the first visible
                // position.
                View recordView = expandableList.getChildAt(pos - expandableList.getFirstVisiblePosition());
                indicatorGroupHeight = recordView.getHeight();
            }
            // Until a header height is known, neither the visibility nor the offset below can be
            // computed.
            if (indicatorGroupHeight == 0) return;
            if (count_expand > 0) {
                // The group is assigned before the comparison, so showing the title depends only
                // on whether that group is expanded.
                the_group_expand_position = groupPos;
                // mData is the list the adapter was given, so group positions index it directly.
                tvName.setText(mData.get(the_group_expand_position).getName());
                if (the_group_expand_position == groupPos && expandableList.isGroupExpanded(groupPos)) {
                    layoutTitle.setVisibility(View.VISIBLE);
                    if (childType == 3) cbox1.setVisibility(View.VISIBLE);
                } else {
                    layoutTitle.setVisibility(View.GONE);
                }
            }
            if (count_expand == 0) layoutTitle.setVisibility(View.GONE);
        }
        if (the_group_expand_position != -1) {
            //吸顶标题可显示的高度
            int showHeight = getHeight();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutTitle.getLayoutParams();
            //距离显示到最上面的高度
            marginLayoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            layoutTitle.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search: //搜索
                // The request code is type, so results return on 1, 2 or 100 and match the first
                // three branches of onActivityResult.
                startActivityForResult(new Intent(mContext, ChooseSearchActivity.class)
                        .putExtra("type", type), type);
                break;
            case R.id.rbt_group: //群聊
                childType = 3;
                // The group-chat screen answers on request code 200.
                startActivityForResult(
                        new Intent(this, LinkManChildActivity2.class)
                                .putExtra("childType", 3)
                                .putExtra("type", type), 200);
                break;
            case R.id.rbt_teacher: //老师
                // Switching lists refetches, and a successful fetch drops all current picks.
                reqCode = "edu00003";
                requestAllLinkman();
                break;
            case R.id.rbt_student: //学生
                reqCode = "edu00042";
                requestAllLinkman();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single pick from search (type 1) is passed straight to this screen's caller.
        if (requestCode == 1 && resultCode == LINKSUC) {
            Intent intent = new Intent();
            intent.putExtra("entity", data.getSerializableExtra("entity"));
            setResult(LINKSUC, intent);
            finish();
        } else if (requestCode == 2 && resultCode == LINKSUC) {
            Intent intent = new Intent();
            intent.putExtra("entities", data.getSerializableExtra("entities"));
            setResult(LINKSUC, intent);
            finish();
        } else if (requestCode == LINKSUC && resultCode == LINKSUC) {
            ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entitis
                    = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            if (entitis != null && entitis.size() != 0) refreshData(entitis);
        } else if (requestCode == 200 && resultCode == LINKSUC) { //群聊联系人返回
            Intent intent = new Intent();
            // The child's picks are used only if nothing was picked here; otherwise the current
            // picks are returned and the child's are ignored.
            if (entities.size() == 0 && mEntity == null) {
                if (type == 1)
                    mEntity = (AllLinkmanBean.DataEntity.MembersEntity) data.getSerializableExtra("entity");
                if (type == 2)
                    entities = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            }
            intent.putExtra("entities", entities);
            intent.putExtra("entity", mEntity);
            intent.putExtra("type", type);
            setResult(LINKSUC, intent);
            finish();
        }
    }

    /**
     * Unions the current picks with every adapter member whose user_id matches a returned entity.
     * Each match's group is expanded and the member is checked. Example: with one pick held and
     * two search hits found in groups 0 and 2, both groups expand and the list holds three
     * members. Collecting into a HashSet drops repeats under MembersEntity's equality and loses
     * the order of the picks.
     */
    private void refreshData(ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entitis) {
        if (mLinkmanAdapter != null) {
            Set<AllLinkmanBean.DataEntity.MembersEntity> ts = new HashSet<>();
            List<AllLinkmanBean.DataEntity> rows = mLinkmanAdapter.getmData();
            ts.addAll(entities);
            for (int i = 0; i < rows.size(); i++) {
                for (int j = 0; j < rows.get(i).getMembers().size(); j++) {
                    String data_id = rows.get(i).getMembers().get(j).getUser_id();
                    for (int k = 0; k < entitis.size(); k++) {
                        if (data_id.equals(entitis.get(k).getUser_id())) {
                            expandableList.expandGroup(i);
                            rows.get(i).getMembers().get(j).setChecked(true);
                            ts.add(rows.get(i).getMembers().get(j));
                        }
                    }
                }
            }
            entities.clear();
            entities.addAll(ts);
            changeMenu();
            mLinkmanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns how much of the floating header fits. It is the full header height unless the row at
     * that depth belongs to another group, in which case it is that row's top, so the next header
     * pushes the title up.
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;
        int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AdapterView.INVALID_POSITION) {
            long exPos = expandableList.getExpandableListPosition(nEndPos);
            int groupPos = (int) ExpandableListView.getPackedPositionGroup(exPos);
            if (groupPos != the_group_expand_position) {
                View viewNext = expandableList.getChildAt(nEndPos - expandableList.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }
        }
        return showHeight;
    }
}
