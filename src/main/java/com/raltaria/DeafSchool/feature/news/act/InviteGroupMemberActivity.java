/*
 * Lets the user pick contacts to invite into the group named by the "groupId" extra, then sends
 * the picks to the server. The contact list is fetched with a Gson-serialized request and shown in
 * an ExpandableListView through LinkmanAdapter. Picks arrive as EventBus events (what 1 adds an
 * id, 2 removes one, 3 closes the screen), and each one updates memberIds and the count in the
 * toolbar's finish title. Tapping the finish item calls the invite endpoint, and on success this
 * screen posts Event 3 and closes. The scroll callbacks keep a sticky copy of the top expanded
 * group's title (layoutTitle) above the list and push it up as the next group's row arrives.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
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

public class InviteGroupMemberActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.elv)
    ExpandableListView expandableList;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Group that the sticky title belongs to. It is -1 until a group is expanded or scrolled to
     * the top; the expand listener and onScroll set it, and tapping the sticky title collapses it.
     */
    private int the_group_expand_position = -1;
    /**
     * Number of expanded groups, copied from ids.size() after every expand and collapse; onScroll
     * shows the sticky title only when this is above zero.
     */
    private int count_expand = 0;
    /**
     * Used as a set of expanded group positions, with each key mapped to itself, so expanding the
     * same group twice still counts once.
     */
    private Map<Integer, Integer> ids = new HashMap<>();
    private List<AllLinkmanBean.DataEntity> mData = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private LinearLayout llSearch;
    private LinkmanAdapter mLinkmanAdapter;
    /**
     * Pixel height of a group row, measured in onScroll when a group row is at the top. While it
     * is 0, onScroll stops early and the sticky title is left as it is.
     */
    private int indicatorGroupHeight;
    private FrameLayout flRoot;
    /**
     * Contact ids selected so far, in arrival order. Its size is the number shown in the finish
     * title.
     */
    private List<String> memberIds;
    private String mGroupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkman);
        ButterKnife.bind(this);
        // Registered first so that selection events from the adapter reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        memberIds = new ArrayList<>();
        mGroupId = getIntent().getStringExtra("groupId");
        // Without a group id there is nothing to invite into, so the screen finishes before any
        // view or listener is set up.
        if (TextUtils.isEmpty(mGroupId)) finish();
        else {
            initView();
            initEvent();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated prepare calls from adding the finish item
        // twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        MenuItem gMenuItem = menu.findItem(R.id.action_finish);
        gMenuItem.setTitle(memberIds.size() == 0 ? "完成" : String.format("完成(%d)", memberIds.size()));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its method name. The event's what value
     * picks the action, and msg carries the contact id.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 1) {
            memberIds.add(event.msg);
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------add");
        } else if (event.what == 2) {
            // A remove only deletes the first matching entry, so an id added twice still counts
            // once after a single remove.
            if (memberIds.size() != 0 && memberIds.contains(event.msg)) {
                memberIds.remove(event.msg);
            }
            changeMenu();
            Log.e("tag", memberIds.size() + "-----------remove");
        } else if (event.what == 3) finish();
    }

    /**
     * Updates item 0 of the toolbar menu inflated in initView, which is separate from the options
     * menu above; two selections give "完成(2)".
     */
    private void changeMenu() {
        String s = memberIds.size() == 0 ? "完成" : String.format("完成(%d)", memberIds.size());
        toolbar.getMenu().getItem(0).setTitle(s);
    }

    private void requestAllLinkman() {
        // Builds {"reqCode": "edu00009", "data": {"user_id": ...}} and sends it as a single JSON
        // string. The request runs on the io scheduler and its results come back on the main
        // thread.
        Map map = new HashMap<String, String>();
        map.put("reqCode", "edu00009");
        Map map1 = new HashMap<String, String>();
        map1.put("user_id", UserLoginInfo.getLogin(App.getContext()).getUser_id());
        map.put("data", map1);
        addSub().add(RestApi.get().AllLinkman(new Gson().toJson(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AllLinkmanBean>(this) {

                    @Override
                    public void onNext(AllLinkmanBean bean) {
                        // Status "1" means success. mData is the list passed to the adapter, so it
                        // is cleared and refilled in place rather than replaced before the adapter
                        // is notified.
                        if (bean.getStatus().equals("1")) {
                            if (mData.size() != 0) {
                                mData.clear();
                            }
                            // A null or empty result shows the no-data image and leaves the list
                            // empty.
                            if (bean.getData() == null || bean.getData().size() == 0) {
                                imgNoData.setVisibility(View.VISIBLE);
                            } else {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                            }
                            mLinkmanAdapter.notifyDataSetChanged();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The refresh spinner is stopped in both the completion and the error
                        // callback, so neither a failed load nor a non-"1" status leaves it
                        // spinning.
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        srl.setRefreshing(false);
                    }
                }));
    }

    private void initView() {

        tvTitle.setText("邀请群成员");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteGroupMemberActivity.this.onBackPressed();
            }
        });
        // Every item in this menu triggers the invite, because the listener below ignores which
        // item was clicked.
        toolbar.inflateMenu(R.menu.menu_finish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                inviteQuest();
                return true;
            }
        });
        View view = View.inflate(mContext, R.layout.view_linkman_search, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        flRoot = (FrameLayout) view.findViewById(R.id.root);
        flRoot.setBackgroundResource(R.color.white);
        llSearch.setBackgroundResource(R.drawable.bg_search_frame);
        // The search row becomes list position 0, ahead of the first group. onScroll's checks for
        // firstVisibleItem == 1 and for groupPos == -1 rely on that.
        expandableList.addHeaderView(view);
        mLinkmanAdapter = new LinkmanAdapter(this, mData, 1);
        expandableList.setAdapter(mLinkmanAdapter);
        // The first load does not come from a swipe, so the spinner is turned on here by hand.
        srl.setRefreshing(true);
        requestAllLinkman();
    }

    private void inviteQuest() {
        if (!TextUtils.isEmpty(mGroupId)) {
            // With nothing selected, a toast is shown and no request is sent.
            if (memberIds.size() != 0) {
                setLoading(true);
                addSub().add(
                        RestApi2.get().inviteGroupMember(mGroupId, listToArray(memberIds))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<BaseBean>(this) {
                                    @Override
                                    public void onNext(BaseBean bean) {
                                        setLoading(false);
                                        // Return code "200" means success. Any other code shows
                                        // the server's message and leaves the selection as it was.
                                        if (bean.getReturnCode().equals("200")) {
                                            showToast("邀请成功");
                                            EventBus.getDefault().post(new Event(3));
                                            finish();
                                        } else {
                                            showToast(bean.getMsg());
                                        }
                                    }
                                }));

            } else {
                showToast("请先选择需要邀请的群成员");
            }
        }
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
        expandableList
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        ids.remove(groupPosition);
                        // Scrolls the list so the collapsed group sits at the top.
                        expandableList.setSelectedGroup(groupPosition);
                        count_expand = ids.size();
                    }
                });


        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sticky title hides it, collapses its group and scrolls that group to
                // the top.
                layoutTitle.setVisibility(View.GONE);
                expandableList.collapseGroup(the_group_expand_position);
                expandableList.setSelectedGroup(the_group_expand_position);
            }
        });

        expandableList.setOnScrollListener(this);
        llSearch.setOnClickListener(this);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAllLinkman();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Position 1 is the first row after the search header. The title is hidden here, but later
        // steps in this same call may show it again.
        if(firstVisibleItem == 1){
            layoutTitle.setVisibility(View.GONE);
        }
        // Finds the list row at the top-left corner, which is the one the sticky title stands in
        // for.
        int npos = view.pointToPosition(0, 0);
        if (npos != AdapterView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // Group -1 means the top row is the search header rather than a group or child row.
            if (groupPos == -1) {
                layoutTitle.setVisibility(View.GONE);
                return;
            }
            // The height is measured only when the top row is a group row; when a child row is at
            // the top, the last measured value is kept.
            if (childPos == AdapterView.INVALID_POSITION) {
                View groupView = expandableList.getChildAt(npos
                        - expandableList.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }

            if (indicatorGroupHeight == 0) {
                return;
            }
            if (count_expand > 0) {
                // This always makes the top group current, so the check below depends only on
                // whether that group is expanded.
                the_group_expand_position = groupPos;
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

        if (the_group_expand_position == -1) {
        } else {
            // The title is moved up by the amount the next group's row pushes into its space. With
            // height 60 and the next group row's top at 40, topMargin becomes -20; when no other
            // group is in that band, topMargin is 0.
            final int showHeight = getHeight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutTitle
                    .getLayoutParams();
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            layoutTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks at the row at y = indicatorGroupHeight, the bottom edge of the title's space. If that
     * row belongs to a different group, it returns that row's top; otherwise it returns the full
     * height, which means no push.
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;
        int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AdapterView.INVALID_POSITION) {
            long pos = expandableList.getExpandableListPosition(nEndPos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            if (groupPos != the_group_expand_position) {
                View viewNext = expandableList.getChildAt(nEndPos
                        - expandableList.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }
        }
        return showHeight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                // The search row opens SearchActivity with type 4 and passes the same group id on.
                startActivity(new Intent(mContext, SearchActivity.class).putExtra("type", 4).putExtra("groupId", mGroupId));
                break;
        }
    }
}
