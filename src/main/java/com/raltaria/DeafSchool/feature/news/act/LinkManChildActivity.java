/*
 * Shows a contact list for one category picked by the "childType" extra: teachers (1), students
 * (2), or groups (any other value). Teacher and student modes send one request and replace the
 * list. Group mode loads the user's groups and members first, then appends the school's groups
 * from a second request. Both paths fill mData, the list handed to LinkmanAdapter, and a swipe
 * refresh reruns the same path. A pinned title row follows the expanded group at the top while
 * scrolling, driven by the expansion state in ids, count_expand and the_group_expand_position.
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
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener for the search header row and its own scroll listener for
 * placing the pinned title row.
 */
public class LinkManChildActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.elv)
    ExpandableListView expandableList;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;

    /**
     * Holds the group entries whose members appear as children. The first request of each load
     * clears it, and the school-group request appends to it.
     */
    private List<AllLinkmanBean.DataEntity> mData=new ArrayList<>();
    private LinkmanAdapter mLinkmanAdapter;
    private LinearLayout llSearch;
    /**
     * 1 means teachers and 2 means students. Any other value, including the default 0, takes the
     * group path.
     */
    private int childType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkman);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so the bus stops
        // delivering events once the screen is gone.
        EventBus.getDefault().register(this);
        canChoose = getIntent().getBooleanExtra("canChoose", false);
        childType = getIntent().getIntExtra("childType", 0);
        initView();
        initEvent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event 8 with "SearchLinkmanBean" closes this screen as well. The "AllLinkmanBean" message
     * this screen posts itself does not match, so it never closes itself through the bus.
     */
    public void onEventMainThread(Event event) {
        switch (event.what) {
            case 8:
                if (event.msg.equals("SearchLinkmanBean")) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        // A childType outside 1 to 3 leaves the title as the layout sets it, but still loads
        // groups.
        if(childType==1){
            tvTitle.setText("教师");
        }else if(childType==2){
            tvTitle.setText("学生");
        }else if(childType==3){
            tvTitle.setText("常用群");


        }


        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The search row is added as a list header before the adapter is set. It becomes flat
        // position 0, which the scroll logic relies on.
        View view = View.inflate(mContext, R.layout.view_linkman_search, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        expandableList.addHeaderView(view);


        mLinkmanAdapter = new LinkmanAdapter(mContext, mData,0);
        expandableList.setAdapter(mLinkmanAdapter);

        // The spinner is started by hand because the first load is not triggered by a swipe. The
        // request callbacks turn it off.
        srl.setRefreshing(true);
        // The non-short-circuit | on two booleans gives the same result as || here.
        if (childType == 1 | childType == 2) {
            requestAllLinkman();
        } else {
            getGroupLinkMan();

        }


    }

    private void initEvent() {
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // ids works as a set of expanded groups, with count_expand as its size. Expanding
                // groups 0 and 3 gives {0, 3} and a count of 2.
                the_group_expand_position = groupPosition;
                ids.put(groupPosition, groupPosition);
                count_expand = ids.size();
            }
        });



        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapsing group 0 from {0, 3} leaves a count of 1. setSelectedGroup then
                // scrolls the collapsed group's row to the top.
                ids.remove(groupPosition);
                expandableList.setSelectedGroup(groupPosition);
                count_expand = ids.size();
            }
        });
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pinned title collapses the group it stands for and scrolls back to
                // that group's row.
                layoutTitle.setVisibility(View.GONE);
                expandableList.collapseGroup(the_group_expand_position);
                expandableList.setSelectedGroup(the_group_expand_position);
            }
        });
        expandableList.setOnScrollListener(this);
        llSearch.setOnClickListener(this);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getChild returns Object, so this cast relies on the adapter's children being
                // MembersEntity items.
                AllLinkmanBean.DataEntity.MembersEntity entity = (AllLinkmanBean.DataEntity.MembersEntity)
                        mLinkmanAdapter.getChild(groupPosition, childPosition);
                // In choose mode the picked member goes back to the caller as event 8 and the
                // screen closes. Otherwise the member's profile opens with their user id.
                if(canChoose) {
                    EventBus.getDefault().post(new Event(8, "AllLinkmanBean", entity));
                    finish();
                }else{
                    startActivity(new Intent(mContext, FriendInfoActivity.class).putExtra("id", entity.getUser_id()));
                }

                // Returning true marks the click as handled.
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
     * 获取常用群的数据
     */
    private void getGroupLinkMan() {
        // Group path, first step: fetch the logged-in user's groups and members. On "200" it
        // replaces mData and chains getSchoolGroup, which turns the spinner off. On any other code
        // the spinner stops here, because the second request never starts.
        addSub().add(RestApi2.get().getGroupsAndMembers(UserLoginInfo.getLogin(App.getContext()).getUser_id())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GroupsAndMembers>(this) {
                    @Override
                    public void onNext(GroupsAndMembers groupsAndMembers) {
                        if (groupsAndMembers.getReturnCode().equals("200")) {
                            // The list is cleared only at this step, because getSchoolGroup
                            // appends. A refresh therefore does not duplicate the school groups.
                            if (mData.size() != 0) {
                                mData.clear();
                            }
                            mData.addAll(groupsAndMembers.getData());
                            mLinkmanAdapter.notifyDataSetChanged();

                            getSchoolGroup();
                        } else {
                            showToast(groupsAndMembers.getMsg());
                            srl.setRefreshing(false);
                        }
                    }
                }));
    }

    /**
     * 查询学校所有群数据
     */
    private void getSchoolGroup() {
        // The body is JSON of the form {"reqCode":"edu00043","data":{"user_id":...}}, sent through
        // the same AllLinkman call the teacher and student modes use.
        Map<String,Object> map = new HashMap<>();
        map.put("reqCode","edu00043");
        Map<String,String> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data",map1);

        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this){
                    @Override
                    public void onNext(AllLinkmanBean bean) {

                        // This API signals success with status "1", unlike the "200" return code
                        // checked by the first request. Data is appended, not replaced.
                        if (bean.getStatus().equals("1")) {
                            if(bean.getData()!=null&&bean.getData().size()!=0){
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }else{
                                // On the group path, the no-data image is shown only when neither
                                // request returned groups.
                                imgNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                            }



                            mLinkmanAdapter.notifyDataSetChanged();

                        } else {
                            // On a failed status only a toast appears. The groups from the first
                            // request stay in the list.
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On the group path, this second request turns the refresh spinner off
                        // when the first request succeeds.
                        srl.setRefreshing(false);
                    }
                })
        );

    }






    /**
     * 请求所有通讯录数据(子群数据除外)
     */
    private void requestAllLinkman() {
        // requestAllLinkman is called only when childType is 1 or 2, so reqCode is always set:
        // edu00003 for teachers, edu00042 for students.
        Map<String,Object> map = new HashMap<>();
       if(childType==1){
           map.put("reqCode", "edu00003");
       }else if(childType==2){
           map.put("reqCode", "edu00042");
       }


        Map<String,String> map1 = new HashMap<>();

        map1.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data",map1);

        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this){
                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        // On success the list is replaced. A null or empty result leaves it empty
                        // and shows the no-data image.
                        if (bean.getStatus().equals("1")) {
                            if (mData.size() != 0) {
                                mData.clear();
                            }
                            if(bean.getData()!=null&&bean.getData().size()!=0){
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }else{
                                imgNoData.setVisibility(View.VISIBLE);
                            }

                            mLinkmanAdapter.notifyDataSetChanged();

                        } else {

                            // On a failed status the previous list is kept and only a toast
                            // appears.
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        srl.setRefreshing(false);
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:

                // The search screen always gets type 1. The canChoose extra is added only in
                // choose mode.
                if(canChoose){
                    startActivity(new Intent(mContext,SearchActivity.class).putExtra("type",1)
                            .putExtra("canChoose",true));
                }else{
                    startActivity(new Intent(mContext,SearchActivity.class).putExtra("type",1));
                }

                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Flat position 0 is the search header, so 1 means the first real row is topmost. The hide
        // can be undone by the visibility logic below in the same call.
        if (firstVisibleItem == 1) {
            layoutTitle.setVisibility(View.GONE);
        }
        // This finds the flat row at the list's top edge. INVALID_POSITION means no row is there.
        int npos = view.pointToPosition(0, 0);
        if (npos != AbsListView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(npos);
            final int childPos = ExpandableListView.getPackedPositionChild(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // The search header maps to no group, so the title is hidden while the header is at
            // the top.
            if (groupPos == AbsListView.INVALID_POSITION) {
                layoutTitle.setVisibility(View.GONE);
                return;
            }

            // A group row at the top has its height recorded. That height is reused while child
            // rows of the group scroll past.
            if (childPos == AbsListView.INVALID_POSITION) {
                View groupView = expandableList.getChildAt(npos - expandableList.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }

            // No group row has been measured yet, so there is no height to place the title with.
            if (indicatorGroupHeight == 0) {
                return;
            }
            if (count_expand > 0) {
                // The top group is stored before the comparison, so visibility comes down to
                // whether that group is expanded. For example, the top row is a child of expanded
                // group 2, so the title shows group 2's name.
                the_group_expand_position = groupPos;
                tvName.setText(mData.get(the_group_expand_position).getName());
                if (the_group_expand_position != groupPos || !expandableList.isGroupExpanded(groupPos)) {
                    layoutTitle.setVisibility(View.GONE);
                } else {

                    layoutTitle.setVisibility(View.VISIBLE);
                }
            }

            if (count_expand == 0) {
                layoutTitle.setVisibility(View.GONE);
            }

        }


        // The title is shifted up by the part of its height the next group's row has taken over.
        // With a height of 120 and the next group row at 80, topMargin becomes -40. With no other
        // group under it the margin is 0. The value stays set once a group is tracked.
        if (the_group_expand_position != -1) {
            int showHeight = getHeight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutTitle.getLayoutParams();
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            layoutTitle.setLayoutParams(layoutParams);


        }

    }

    /**
     * Looks at the row just under the title's bottom edge. If that row belongs to a different
     * group than the pinned one, its top is the visible height. Otherwise the full recorded height
     * is returned.
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;
        int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AbsListView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(nEndPos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            if (groupPos != the_group_expand_position) {
                View viewNext = expandableList.getChildAt(nEndPos - expandableList.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }


        }
        return showHeight;

    }
    /**
     * the_group_expand_position is -1 until a group is expanded or tracked by scrolling.
     * count_expand mirrors ids.size().
     */
    private int the_group_expand_position = -1, count_expand = 0;

    /**
     * Used as a set: each key maps to itself and marks an expanded group position.
     */
    private Map<Integer, Integer> ids = new HashMap<>();
    /**
     * Pixel height of the last measured group row. It is 0 until one is measured, and onScroll
     * skips placement while it is 0.
     */
    private int indicatorGroupHeight;
    /**
     * Read from the "canChoose" extra. It decides whether tapping a member returns it or opens its
     * profile, and it is passed on to the search screen.
     */
    private boolean canChoose;
}
