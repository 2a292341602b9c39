/*
 * Fetches a list of plans for the id in the intent and shows each plan as a group in an
 * ExpandableListView. When the response has a remark, it is added as a footer. A floating title
 * bar (mRlTitle) shows the day and date of the expanded group that is currently at the top of the
 * list. The expand and collapse listeners keep the set of expanded groups and its size. onScroll
 * uses them, along with the measured group row height and getHeight, to show, hide and shift that
 * bar so the next group pushes it up. Tapping the bar collapses its group, and child clicks are
 * consumed.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.PlanPassBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PlanPassAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 计划通过
 *
 */
public class PlanPassAct extends BaseActivity implements AbsListView.OnScrollListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private String title;
    private String mTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.elv)
    ExpandableListView mElv;
    /**
     * Shared with PlanPassAdapter and filled in place by getWeeksList; a group index is also the
     * index into this list.
     */
    private List<PlanPassBean.DataBean.PlansBeanList> mList;

    private PlanPassAdapter mAdapter;
    private String id;
    /**
     * Height of a group row, measured in onScroll when the top row is a group header. It stays 0
     * until then, and onScroll stops early while it is 0.
     */
    private int indicatorGroupHeight;
    /**
     * Starts at -1, the same value as AdapterView.INVALID_POSITION, so the bar is not moved until
     * a group is expanded or tracked by scrolling.
     */
    private int the_group_expand_position = -1;

    /**
     * Always set from ids.size() after each change to ids.
     */
    private int count_expand = 0;
    /**
     * Used as a set of expanded group positions: key and value are equal, so expanding the same
     * group twice does not raise the count.
     */
    private Map<Integer, Integer> ids = new HashMap<>();
    private TextView mTvRemark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_pass);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        id = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        mTvTitle.setText(mTitle);
        // initView starts the request and attaches the adapter; initEvent then installs the
        // listeners that read the list's state.
        initView();
        initEvent();
    }

    private void initView() {
        mList = new ArrayList<>();
        //获取计划详情
        getWeeksList();
        mAdapter = new PlanPassAdapter(PlanPassAct.this, mList);
        mElv.setAdapter(mAdapter);
    }

    private void getWeeksList() {
        setLoading(true);
        addSub().add(RestApi2.get()
                .getPlansList(id, UserLoginInfo.getLogin(this).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PlanPassBean>(this) {
                    @Override
                    public void onNext(PlanPassBean planBean) {
                        if (planBean.getReturnCode().equals("200")) {
                            List<PlanPassBean.DataBean.PlansBeanList> plans = planBean.getData().getPlans();
                            // The footer is added only when a remark is present, and at most once
                            // per successful response.
                            if (planBean.getData().getRemark() != null) {
                                View footView = View.inflate(PlanPassAct.this, R.layout.act_work_notes, null);
                                mElv.addFooterView(footView);
                                mTvRemark = (TextView) footView.findViewById(R.id.tv_remark);
                                mTvRemark.setText(planBean.getData().getRemark());
                            }
                            // Plans are appended, so each call adds to what is already in mList.
                            mList.addAll(plans);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast("" + planBean.getMsg());
                        }
                    }
                }));
    }

    private void initEvent() {
        mElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Remembers the last expanded group so that a tap on the bar collapses that group.
                the_group_expand_position = position;
                ids.put(position, position);
                count_expand = ids.size();
            }
        });
        mElv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int position) {
                // After removing the group, the list scrolls back to it with setSelectedGroup so
                // the collapsed header stays in view.
                ids.remove(position);
                mElv.setSelectedGroup(position);
                count_expand = ids.size();
            }
        });
        mRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the bar, collapses the group it stands for, and brings that group's header
                // to the top.
                mRlTitle.setVisibility(View.GONE);
                mElv.collapseGroup(the_group_expand_position);
                mElv.setSelectedGroup(the_group_expand_position);
            }
        });

        mElv.setOnScrollListener(this);
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Returning true marks every child click as handled, so nothing else reacts to it.
                return true;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //悬浮头部隐藏问题
        if (firstVisibleItem == 1) {
            mRlTitle.setVisibility(View.GONE);
        }

        // Finds the flat row under the list's top-left corner; INVALID_POSITION means no row is
        // there, and then only the offset step runs.
        int npos = view.pointToPosition(0, 0);
        if (npos != AdapterView.INVALID_POSITION) {
            long pos = mElv.getExpandableListPosition(npos);
            //获得某个item的索引
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            //获得某个item处的父类的索引
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // A row that is neither a group nor a child, such as the footer, gives group -1, so
            // the bar is hidden and nothing else is done.
            if (groupPos == AdapterView.INVALID_POSITION) {
                mRlTitle.setVisibility(View.GONE);
                return;
            }
            // A child index of -1 means the top row is a group header, so its height is measured.
            // getChildAt needs the index relative to the first visible row.
            if (childPos == AdapterView.INVALID_POSITION) {
                View groupView = mElv.getChildAt(npos - mElv.getFirstVisiblePosition());
                indicatorGroupHeight = groupView.getHeight();
            }
            if (indicatorGroupHeight == 0) {
                return;
            }
            // While any group is expanded, the bar follows the group at the top and shows its day
            // and date. It is visible only if that group is itself expanded.
            if (count_expand > 0) {
                the_group_expand_position = groupPos;
                mTvWeek.setText(mList.get(the_group_expand_position).getDayOfWeek());
                mTvTime.setText(mList.get(the_group_expand_position).getDate());
                if (the_group_expand_position == groupPos
                        && mElv.isGroupExpanded(groupPos)) {
                    mRlTitle.setVisibility(View.VISIBLE);
                } else {
                    mRlTitle.setVisibility(View.GONE);
                }
            }

            if (count_expand == 0) {
                mRlTitle.setVisibility(View.GONE);
            }
        }

        // Example: with a row height of 120, getHeight returns 120 while the top group fills that
        // band, giving a margin of 0. When the next group's top is at 80, the margin is -40 and
        // the bar slides up by 40 pixels.
        if (the_group_expand_position != AdapterView.INVALID_POSITION) {
            int showHeight = getHeight();
            // 最后的移动
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRlTitle.getLayoutParams();
            layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            mRlTitle.setLayoutParams(layoutParams);
        }

    }

    /**
     * Checks the row at the bottom edge of the bar's height. If that row belongs to a different
     * group, its top is how much of the bar can stay visible; otherwise, or when no row is there,
     * the full height is returned.
     */
    private int getHeight() {
        int showHeight = indicatorGroupHeight;
        int nEndPos = mElv.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos == AdapterView.INVALID_POSITION) {
            return showHeight;
        }
        long pos = mElv.getExpandableListPosition(nEndPos);
        //获得某个item处的父类的索引
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (groupPos != the_group_expand_position) {
            View viewNext = mElv.getChildAt(nEndPos - mElv.getFirstVisiblePosition());
            showHeight = viewNext.getTop();
        }
        return showHeight;
    }
}
