/*
 * Lists the groups and members that RestApi.AllLinkman returns for the logged-in user_id in an
 * expandable list, with pull-down reload. A floating title bar (layoutTitle) shows the name of the
 * group whose rows are at the top. The expand and collapse listeners count expanded groups, and
 * onScroll uses that count and the measured group-row height to show, hide and slide the title.
 * With canChoose, a tapped member is posted on EventBus and the screen closes; otherwise the
 * member's profile opens. A header row offers search, a group screen and teacher/student buttons
 * that change the request code and reload.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.LinkmanAdapter;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LinkmanActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.elv)
    ExpandableListView expandableList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    private LinkmanAdapter mLinkmanAdapter;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Group that the floating title names and that a tap on the title collapses; it is -1 until a
     * group expands, and onScroll adjusts the title's margin only once it is not -1.
     */
    private int the_group_expand_position = -1;
    /**
     * Pixel height of a group row, measured in onScroll whenever a group row is at the top; while
     * it is 0, onScroll returns before touching the title.
     */
    private int indicatorGroupHeight;
    /**
     * Number of expanded groups; at zero onScroll hides the floating title.
     */
    private int count_expand = 0;
    /**
     * Keys are expanded group positions, so expanding the same group twice still counts once.
     */
    private Map<Integer,Integer> ids=new HashMap<>();
    private List<AllLinkmanBean.DataEntity> mData=new ArrayList<>();
    private RadioButton rbtTeacher;
    private RadioButton rbtStudent;
    private RadioButton rbtGroup;
    private LinearLayout llSearch;
    /**
     * Read from the canChoose extra; when true, a tapped member is returned over EventBus, and the
     * search and group screens are also opened with canChoose.
     */
    private boolean canChoose;
    /**
     * Request code sent with AllLinkman; the teacher and student buttons swap it, and the start
     * value matches the teacher button's.
     */
    private String reqCode="edu00003";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkman);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        canChoose = getIntent().getBooleanExtra("canChoose",false);
        // initView must run first: it inflates the search header and finds llSearch and the radio
        // buttons, which initEvent then gives click listeners.
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A what-8 event tagged SearchLinkmanBean or AllLinkmanBean closes the screen; the
     * AllLinkmanBean tag is also what this activity posts on a choice, so it receives its own
     * event too.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 8 && event.msg.equals("SearchLinkmanBean")){
            finish();
        }else if (event.what == 8 && event.msg.equals("AllLinkmanBean")){
            finish();
        }

    }

    /**
     * Sends {reqCode, data:{user_id}} as JSON; status "1" replaces the rows, any other status
     * toasts the server msg and keeps the old rows.
     */
    private void requestAllLinkman(){
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", reqCode);

        Map<String,String> hashMap=new HashMap<>();
        hashMap.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data", hashMap);

        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this) {
                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        if (bean.getStatus().equals("1")){
                            // mData is cleared and refilled in place, not reassigned; it is the
                            // list passed to LinkmanAdapter in initView, and the notify below runs
                            // even when the result is empty, so old rows disappear.
                            if (mData.size() != 0){
                                mData.clear();
                            }
                            // A null or empty data list leaves mData empty and shows the no-data
                            // image.
                            if (bean.getData() == null || bean.getData().size() == 0){
                                imgNoData.setVisibility(View.VISIBLE);
                            }else {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }
                            mLinkmanAdapter.notifyDataSetChanged();
                        }else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        srl.setRefreshing(false);
                    }
                }));
    }


    private void initEvent() {
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The last expanded group becomes the title's group, and count_expand becomes the
                // number of distinct expanded groups.
                the_group_expand_position = groupPosition;
                ids.put(groupPosition, groupPosition);
                count_expand = ids.size();
            }
        });
        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ids.remove(groupPosition);
                // setSelectedGroup scrolls the collapsed group's row to the top so it stays in
                // view.
                expandableList.setSelectedGroup(groupPosition);
                count_expand = ids.size();
            }
        });

        //点击悬浮标题时隐藏标题并收起当前展开的组
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTitle.setVisibility(View.GONE);
                expandableList.collapseGroup(the_group_expand_position);
                // Selecting the group afterwards brings its row to the top of the list.
                expandableList.setSelectedGroup(the_group_expand_position);
            }
        });

        expandableList.setOnScrollListener(this);

        llSearch.setOnClickListener(this);
        rbtGroup.setOnClickListener(this);
        rbtStudent.setOnClickListener(this);
        rbtTeacher.setOnClickListener(this);

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group and i1 the child position. Returning true marks the click
                // handled.
                AllLinkmanBean.DataEntity.MembersEntity members= (AllLinkmanBean.DataEntity.MembersEntity)mLinkmanAdapter.getChild(i,i1);
                if (canChoose){
                    // The member is the event payload with what 8 and tag AllLinkmanBean.
                    EventBus.getDefault().post(new Event(8,"AllLinkmanBean",members));
                    finish();
                }else {
                    startActivity(new Intent(mContext,FriendInfoActivity.class).putExtra("id",members.getUser_id()));
                }
                return true;
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads with the current reqCode, so the teacher/student choice is
                // kept.
                requestAllLinkman();
            }
        });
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
        // The search row and radio buttons are a list header, so flat position 0 is this header
        // and group rows start at 1.
        View view=View.inflate(mContext, R.layout.view_linkman_search_2,null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        rbtTeacher = (RadioButton) view.findViewById(R.id.rbt_teacher);
        rbtStudent = (RadioButton) view.findViewById(R.id.rbt_student);
        rbtGroup = (RadioButton) view.findViewById(R.id.rbt_group);
        expandableList.addHeaderView(view);
        mLinkmanAdapter = new LinkmanAdapter(mContext, mData, 0);
        expandableList.setAdapter(mLinkmanAdapter);
        // Shows the spinner for the first load. onCompleted or onError clears it.
        srl.setRefreshing(true);
        requestAllLinkman();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Flat position 1 is the first group row, so the title hides when the list is back near
        // the top.
        if (firstVisibleItem ==1){
            layoutTitle.setVisibility(View.GONE);
        }
        // pointToPosition(0, 0) gives the flat position under the top-left pixel, and
        // getExpandableListPosition packs it into group and child positions.
        int npos = view.pointToPosition(0, 0);
        if (npos != AdapterView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // An item outside any group, such as the search header, has no group position, so the
            // title hides and nothing else changes.
            if (groupPos == AdapterView.INVALID_POSITION) {
                layoutTitle.setVisibility(View.GONE);
                return;
            }

            if (childPos == AdapterView.INVALID_POSITION) {
                // No child position means the top item is a group row, so its height is the
                // title's full height; getChildAt takes an index among visible views, hence the
                // subtraction.
                View groupView = expandableList.getChildAt(npos - expandableList.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }

            if (indicatorGroupHeight == 0) {
                return;
            }
            if (count_expand > 0) {
                // The title shows only if the top group is expanded, so a collapsed group at the
                // top hides it.
                the_group_expand_position = groupPos;//第k组展开则记录k的值。
                tvName.setText(mData.get(the_group_expand_position).getName());
                if (the_group_expand_position == groupPos && expandableList.isGroupExpanded(groupPos)) {
                    layoutTitle.setVisibility(View.VISIBLE);
                } else {
                    layoutTitle.setVisibility(View.GONE);
                }
            }
            if (count_expand == 0) {
                layoutTitle.setVisibility(View.GONE);

            }
        }
        // Example: with 120 px group rows and the next group's row top at 80 px, getHeight returns
        // 80 and topMargin becomes -(120 - 80) = -40, sliding the title up 40 px.
        if (the_group_expand_position != -1) {
            int showHeight = getHeight();//得到需要显示的高度，据此设置topMargin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutTitle.getLayoutParams();
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            layoutTitle.setLayoutParams(layoutParams);
        }
    }



    /**
     * Returns the full indicatorGroupHeight unless the item at y = indicatorGroupHeight belongs to
     * another group than the_group_expand_position, in which case that item's top edge is the
     * visible height.
     */
    private int getHeight() {

        int showHeight = indicatorGroupHeight;
        int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AdapterView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(nEndPos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            if (groupPos != the_group_expand_position) {
                View viewNext = expandableList.getChildAt(nEndPos - expandableList.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }
        }

        return showHeight;  //悬浮标题需显示的高度
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_search:
                if (canChoose){
                    startActivity(new Intent(mContext,SearchActivity.class).putExtra("type",1).putExtra("canChoose",true));
                }else {
                    startActivity(new Intent(mContext,SearchActivity.class).putExtra("type",1));
                }
                break;
            case R.id.rbt_group:
                if (canChoose) {
                    startActivity(new Intent(this, LinkManChildActivity.class).putExtra("childType", 3).putExtra("canChoose", true));
                }else {
                    startActivity(new Intent(this, LinkManChildActivity.class).putExtra("childType", 3));
                }
                break;
            case R.id.rbt_teacher:
                reqCode="edu00003";
                requestAllLinkman();

                break;
            case R.id.rbt_student:
                reqCode="edu00042";
                requestAllLinkman();

                break;
        }
    }
}
