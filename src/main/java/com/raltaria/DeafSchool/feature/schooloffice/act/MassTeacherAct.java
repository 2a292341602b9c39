/*
 * Shows the group messages that the logged-in teacher has sent, loading them a page at a time from
 * RestApi2 into a ListView through MassTeacherAda. The first load, pull-to-refresh, load-more and
 * the reload after event 105 all go through requestList. That method reads pageNo, limit and the
 * swipe helper's status to decide whether a response replaces or extends mData. canLoad turns
 * false after a short later page and stays false until a refresh. Event 107 opens the composer
 * again with one message's recipients, and the adapter's delete click asks for confirmation before
 * calling the delete endpoint.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.MassTeacherAda;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageTeaBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.LvSwipeRefreshHelper;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群发消息——教师
 */
public class MassTeacherAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    /**
     * Passed to the adapter in initView; every change to it here is followed by
     * notifyDataSetChanged so the list matches the data.
     */
    private List<GroupMessageTeaBean.DataEntity> mData;  // 所有老师群发消息的信息
    private MassTeacherAda mMassTeacherAda;
    private String userId;//登录人id
    /**
     * One-based page number sent to the server; it is reset to 1 by both refresh paths and raised
     * by onLoad.
     */
    private int pageNo = 1;
    /**
     * Page size; a later page with fewer rows than this ends paging.
     */
    private int limit = 10;

    private LvSwipeRefreshHelper mLvSwipeRefreshHelper;
    /**
     * Gate for onLoad. It is cleared when a later page comes back short and set again by refresh
     * or onRefresh.
     */
    private boolean canLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mass_texting_list);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy, so no event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().register(this);

        userId = UserLoginInfo.getLogin(mContext).getUser_id();

        initView();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the event bus on the main thread. The 105 branch starts a full reload, and the 107
     * branch expects event.obj to be a GroupMessageTeaBean.DataEntity.
     */
    public void onEventMainThread(final Event event) {
        // 105: 刷新列表；107: 重新发送
        if (event.what == 105) {

            // Runs half a second later on the main thread; a TimerTask is used here only as the
            // Runnable.
            new Handler().postDelayed(new TimerTask() {
                @Override
                public void run() {
                    // Cleared here so old rows are not shown while the first page reloads.
                    mData.clear();
                    mMassTeacherAda.notifyDataSetChanged();
                    refresh();
                }
            }, 500);

        } else if (event.what == 107) {

            GroupMessageTeaBean.DataEntity entity = (GroupMessageTeaBean.DataEntity) event.obj;

            String ids = entity.getRecieveIds();
            String names = entity.getRecieveNames();

            // The boolean "type" extra, together with the earlier message's recipient ids and
            // names, opens CreateMassTextingAct for sending to the same people again.
            startActivity(new Intent(this, CreateMassTextingAct.class)
                    .putExtra("type", true)
                    .putExtra("ids", ids)
                    .putExtra("names", names)
            );
        }
    }

    /**
     * The row at pos is removed only when the server answers "200". On any other code the list is
     * left unchanged and the server's message is shown.
     */
    private void deleteMassage(String messageId, final int pos) {

        setLoading(true);
        addSub().add(RestApi2.get().groupMessageDel(messageId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<BaseBean>(MassTeacherAct.this) {

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getReturnCode().equals("200")) {
                    showToast("删除成功");

                    mData.remove(pos);
                    mMassTeacherAda.notifyDataSetChanged();

                } else {
                    showToast(bean.getMsg().toString());
                }
                setLoading(false);
            }

        }));

    }

    /**
     * Unlike the swipe gesture's onRefresh, this also shows the spinner itself, because the
     * request here is not started by the user's pull.
     */
    private void refresh() {
        pageNo = 1;
        canLoad = true;
        setRefreshing(refresh, true);//展示进度条
        requestList();
    }

    private void requestList() {

        // Page size and page number are sent as strings, for example "10" and "2" for the second
        // page.
        addSub().add(RestApi2.get().groupMessageTea(userId, limit + "", pageNo + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GroupMessageTeaBean>(MassTeacherAct.this) {

                    @Override
                    public void onNext(GroupMessageTeaBean bean) {
                        if (bean.getReturnCode().equals("200")) {

                            int listSize = bean.getData().size();

                            // Status 0 is handled as a first-page load, where the response
                            // replaces mData. Any other status appends the response after the
                            // existing rows.
                            if (mLvSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mData.clear();
                                if (listSize == 0) {
                                    mLlNoData.setVisibility(View.VISIBLE);
                                } else {
                                    mLlNoData.setVisibility(View.GONE);
                                }
                            } else {
                                // On a later page, a response of, say, 7 rows against a limit of
                                // 10 means the server has nothing left. The 7 rows are still
                                // appended below, and further loads are blocked.
                                if (!(listSize >= limit)) {
                                    showToast("没有更多数据了");
                                    canLoad = false;
                                }
                            }

                            mData.addAll(bean.getData());
                            mMassTeacherAda.notifyDataSetChanged();
                        } else {
                            showToast(bean.getMsg().toString());
                        }
                        setRefreshing(refresh, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Steps the page back so the next load asks for the same page again. For
                        // example, a failed page 3 leaves pageNo at 2, and the next onLoad asks
                        // for 3 again. Page 1 is never lowered below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        setRefreshing(refresh, false);
                    }

                }));

    }

    private void initEvent() {

        mLvSwipeRefreshHelper = new LvSwipeRefreshHelper();

        mLvSwipeRefreshHelper.create(refresh, lv, new LvSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Does not clear mData. Replacement happens in requestList when the first page
                // arrives.
                pageNo = 1;
                canLoad = true;
                requestList();
            }

            @Override
            public void onLoad() {
                // The page number is raised before the request so requestList sends the next page.
                if (canLoad) {
                    pageNo++;
                    requestList();
                    setRefreshing(refresh, true);//展示进度条
                } else {
                    showToast("没有更多数据了");
                }
            }
        });

    }

    private void initView() {
        tvTitle.setText("群发消息");

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Any item in this menu opens ChooseDutyManActivity with type 100. Returning false reports
        // the click as not consumed.
        toolbar.inflateMenu(R.menu.menu_add_group_member);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(MassTeacherAct.this, ChooseDutyManActivity.class)
                        .putExtra("type", 100));
                return false;
            }
        });

        mData = new ArrayList<>();
        mMassTeacherAda = new MassTeacherAda(MassTeacherAct.this, mData);
        lv.setAdapter(mMassTeacherAda);

        // The first page is requested 350 ms after setup rather than at once.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                requestList();
                setRefreshing(refresh, true);//展示进度条
            }
        }, 350);

        mMassTeacherAda.setOnItemDeleteClickListener(new MassTeacherAda.OnItemDeleteClickListener() {
            @Override
            public void delete(View view, final int position) {

                showBaseDialog("确认删除该条消息？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the row's message id and its current position, and deleteMassage
                        // removes that same position on success.
                        deleteMassage(mData.get(position).getId(), position);
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            }
        });

    }


}
