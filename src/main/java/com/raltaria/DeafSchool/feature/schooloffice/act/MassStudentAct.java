/*
 * Lists the user's group messages page by page in a ListView, with pull-to-refresh and load-more
 * handled by LvSwipeRefreshHelper, and deletes a row after a confirmation dialog. pageNo, canLoad
 * and the helper's status decide whether a response replaces the list or is appended to it, and a
 * failed page load moves pageNo back. When opened with canDelete false, the first successful load
 * also sends a reward request once. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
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
import com.raltaria.DeafSchool.feature.schooloffice.ada.MassStudentAda;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageStuBean;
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
 * 类名：MassStudentAct
 * 类的描述：群发消息
 */

public class MassStudentAct extends BaseActivity {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private List<GroupMessageStuBean.DataEntity> mData;
    private MassStudentAda mMassStudentAda;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    /**
     * Page counter starting at 1: onRefresh resets it to 1 and onLoad raises it before each
     * request.
     */
    private int pageNo = 1;
    /**
     * The page size sent to the server, also used as the bar for spotting the last page.
     */
    private int limit = 10;
    /**
     * Turned off when a page comes back shorter than limit, and turned back on by a refresh.
     */
    private boolean canLoad = true;
    private boolean canDelete;//能否删除
    /**
     * Makes sure integralRequest is sent at most once for each instance of the screen.
     */
    private boolean flag = true;
    private String userId;
    private LvSwipeRefreshHelper mLvSwipeRefreshHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mass_texting_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        userId = UserLoginInfo.getLogin(mContext).getUser_id();
        // Defaults to true when the extra is missing; the adapter also receives it.
        canDelete = getIntent().getBooleanExtra("canDelete", true);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {

    }

    /**
     * pos is the row index taken when the dialog was confirmed, and the row is removed by that
     * index only after the server returns "200".
     */
    private void deleteMassage(String messageId, int pos) {
        setLoading(true);
        addSub().add(RestApi2.get()
                .groupMessageDel(messageId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getReturnCode().equals("200")) {
                            showToast("删除成功");
                            mData.remove(pos);
                            mMassStudentAda.notifyDataSetChanged();
                        } else {
                            showToast(bean.getMsg().toString());
                        }
                        setLoading(false);
                    }
                }));
    }

    private void requestList() {
        // limit and pageNo are sent as strings, e.g. "10" and "2" for the second page.
        addSub().add(RestApi2.get()
                .groupMessageStu(userId, "" + limit, "" + pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GroupMessageStuBean>(this) {
                               @Override
                               public void onNext(GroupMessageStuBean bean) {
                                   if (bean.getReturnCode().equals("200")) {
                                       int listSize = bean.getData().size();
                                       // Status 0 is handled as a refresh, which clears the list;
                                       // any other status appends the page after the rows already
                                       // shown.
                                       if (mLvSwipeRefreshHelper.getCurrentStatus() == 0) {
                                           mData.clear();
                                           if (listSize == 0)
                                               mLlNoData.setVisibility(View.VISIBLE);
                                           else {
                                               mLlNoData.setVisibility(View.GONE);
                                           }
                                       } else {
                                           // a page shorter than the page size is the last one
                                           if (listSize < limit) {
                                               // Example: a load-more page that returns 4 items (<
                                               // 10) shows this toast and sets canLoad to false, so
                                               // later onLoad calls send no request.
                                               showToast("没有更多数据了");
                                               canLoad = false;
                                           }
                                       }
                                       // On a refresh this fills the list that was just cleared;
                                       // on a load-more it appends the new page.
                                       mData.addAll(bean.getData());
                                       mMassStudentAda.notifyDataSetChanged();
                                       // Only screens opened with canDelete false send the reward
                                       // request, after the first successful load.
                                       if (!canDelete && flag) {
                                           integralRequest();
                                           flag = false;
                                       }
                                   } else {
                                       // Undoes onLoad's increment, e.g. a failed request for page
                                       // 3 sets pageNo back to 2, so the next onLoad asks for page
                                       // 3 again; page 1 is never lowered.
                                       if (mLvSwipeRefreshHelper.getCurrentStatus() != 0 && pageNo > 1)
                                           pageNo--;
                                       showToast(bean.getMsg().toString());
                                   }
                                   setRefreshing(refresh, false);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   // A network error gets the same rollback as a non-"200" reply,
                                   // and the spinner is stopped.
                                   if (mLvSwipeRefreshHelper.getCurrentStatus() != 0 && pageNo > 1)
                                       pageNo--;
                                   setRefreshing(refresh, false);
                               }
                           }
                ));
    }

    /**
     * Shows the loading state until the reply arrives; a return code other than "200" only shows
     * the server message.
     */
    private void integralRequest() {
        setLoading(true);
        addSub().add(RestApi2.get()
                .groupMessageReward(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (!bean.getReturnCode().equals("200"))
                            showToast(bean.getMsg().toString());
                        setLoading(false);
                    }
                }));
    }

    private void initEvent() {
        mLvSwipeRefreshHelper = new LvSwipeRefreshHelper();
        // The helper wires the SwipeRefreshLayout and the ListView together and calls back for
        // pull-to-refresh and for load-more.
        mLvSwipeRefreshHelper.create(refresh, lv, new LvSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and allows load-more again before requesting.
                pageNo = 1;
                canLoad = true;
                requestList();
            }

            @Override
            public void onLoad() {
                if (canLoad) {
                    // pageNo goes up before the request, and the error paths in requestList lower
                    // it again.
                    pageNo++;
                    requestList();
                    setRefreshing(refresh, true);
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

        mData = new ArrayList<>();
        // The adapter shares mData, so every clear, addAll and remove on it shows up after
        // notifyDataSetChanged.
        mMassStudentAda = new MassStudentAda(this, mData, canDelete);
        lv.setAdapter(mMassStudentAda);

        // The first load is posted 350 ms later on the main thread; by then initEvent has created
        // the helper whose status requestList's callbacks read.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                requestList();
                setRefreshing(refresh, true);
            }
        }, 350);

        mMassStudentAda.setOnItemDeleteClickListener(new MassStudentAda.OnItemDeleteClickListener() {
            @Override
            public void delete(View view, int position) {
                showBaseDialog("确认删除该条消息？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message id is read from mData when the user confirms, using the
                        // position the adapter reported for the clicked row.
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
