/*
 * Shows a single repair request, identified by the "id" extra, and acts on it according to its
 * status and the current user's role. getRepairDetail fills the requester section, the repairman
 * section and a three-column image grid. It also sets butType so that the one button starts or
 * finishes the work, opens rating, or shows the rating. Deleting the request and changing its
 * status both post a "repair_ok" BusBean on RxBus and close this screen one second later.
 * initEvent subscribes to that same message, so any "repair_ok" also triggers a reload. The shared
 * state is mData, mRepairId and butType, all written by the detail load and read by the click
 * handlers.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.Pictures;
import com.raltaria.DeafSchool.bean.RepairDetailBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.GridPickAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RepaireDetailAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_good)
    TextView mTvGood;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;
    @BindView(R.id.iv_avater_two)
    ImageView mIvAvaterTwo;
    @BindView(R.id.tv_weixui)
    TextView mTvWeixui;
    @BindView(R.id.tv_repair_name)
    TextView mTvRepairName;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_point)
    ImageView mTvPoint;
    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;

    /**
     * Image entries for the grid. The list is cleared and refilled on every successful detail
     * load.
     */
    private ArrayList<Pictures.Picture> mPictures;
    private GridPickAdapter adapter;
    /**
     * Request id taken from the intent. It is used to fetch the detail and to delete.
     */
    private String mId;
    /**
     * Which action the button performs: 1 start handling, 2 finish handling, 3 open rating, 4 view
     * rating. It stays 0 until a detail with status 0 to 3 has loaded, and while it is 0 a button
     * click does nothing.
     */
    private int butType;
    /**
     * Role flag from the login info. The value "1" gets the repairman's start and finish buttons,
     * and any other value gets the rating button. It must be non-null before a detail response
     * arrives, because equals is called on it.
     */
    private String mWeixiu;
    /**
     * The id returned inside the detail data. Status changes and the rating and message screens
     * use this id, not mId.
     */
    private String mRepairId;
    private RepairDetailBean.DataBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repire_detail);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("设备报修");
        mId = getIntent().getStringExtra("id");
        int status = getIntent().getIntExtra("status", 0);

        // Status comes from the intent, not from the server. The delete menu exists only for 2
        // (awaiting rating) and 3 (rated). The listener below is set in every case but can only
        // fire when that menu was inflated.
        if (status == 2 || status == 3) {
            mToolbar.inflateMenu(R.menu.menu_delete);
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Deletion goes through a confirm dialog. Only the positive button calls
                // deleteRepair, and cancelling just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(RepaireDetailAct.this)
                        .setMessage("确定要删除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteRepair();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                return true;
            }
        });
        initEvent();
    }

    /**
     * Sends the user id and mId to the delete endpoint. On returnCode "200" the success toast
     * shows at once. After a 1000 ms delay the screen finishes and posts "repair_ok" so other
     * subscribers can refresh. Any other code shows the server message and keeps the screen open.
     */
    private void deleteRepair() {
        setLoading(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        addSub().add(RestApi2.get().deleteRepair(UserLoginInfo.getLogin(this).getUser_id(), mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getReturnCode().equals("200")) {
                            // onNext runs on the main thread because of observeOn, so this Handler
                            // binds to the main looper and the delayed finish also runs there.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    RxBus.get().send(new BusBean("repair_ok"));
                                }
                            }, 1000);
                            showToast("删除成功");
                        } else
                            showToast(baseBean.getMsg());
                    }
                }));
    }

    private void initEvent() {
        mWeixiu = UserLoginInfo.getLogin(this).getWeixiu();
        // Any "repair_ok", including the one sendRepaie posts from this same screen, reloads the
        // detail. The subscription sits in the same addSub() container as the network calls.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean && ((BusBean) o).msg.equals("repair_ok")) {
                    getRepairDetail();
                }
            }

        }));
        mPictures = new ArrayList<>();
        // Three images per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter = new GridPickAdapter(mPictures));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 px on every side of each cell, so neighbouring images end up 20 px
                // apart.
                outRect.set(10, 10, 10, 10);
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        getRepairDetail();
    }

    private void getRepairDetail() {
        setLoading(true);
        addSub().add(RestApi2.get().getRepairDetail(UserLoginInfo.getLogin(this).getUser_id(), mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RepairDetailBean>(this) {
                    @Override
                    public void onNext(RepairDetailBean repairDetailBean) {
                        if (repairDetailBean.getReturnCode().equals("200")) {
                            // Clearing first keeps a reload, for example one triggered by
                            // "repair_ok", from appending duplicate images.
                            mPictures.clear();
                            // Images are copied into Picture entries using only their relative
                            // path. With no images the grid is hidden instead of left empty.
                            if (repairDetailBean.getData().getRepairImages() != null && repairDetailBean.getData().getRepairImages().size() > 0) {  //加载图片
                                for (int i = 0; i < repairDetailBean.getData().getRepairImages().size(); i++) {//图片数量
                                    Pictures.Picture picture = new Pictures.Picture();
                                    picture.image = repairDetailBean.getData().getRepairImages().get(i).getRelativePath();
                                    mPictures.add(picture);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // The detail content is shown only after a successful load. A failed
                            // load leaves it in its initial layout state.
                            mLlAll.setVisibility(View.VISIBLE);
                            mData = repairDetailBean.getData();
                            mRepairId = mData.getId();
                            // A null avatar falls back to the bundled default. The default also
                            // serves as the placeholder while loading, and GlideCircle is applied
                            // to both avatars.
                            Glide.with(RepaireDetailAct.this)
                                    .load(mData.getMemberAvatar() == null ? R.mipmap.icon_user_avatar : mData.getMemberAvatar())
                                    .transform(new GlideCircle(RepaireDetailAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .into(mIvAvater);
                            mTvFrom.setText(mData.getMemberName() + "的报修");
                            mTvPhone.setText(mData.getContactNumber());
                            mTvAddress.setText(mData.getAddress());
                            mTvBumen.setText(mData.getDepartmentName());
                            mTvGood.setText(mData.getContent());
                            mTvNotes.setText(mData.getRemark());

                            Glide.with(RepaireDetailAct.this)
                                    .load(mData.getRepairmanAvatar() == null ? R.mipmap.icon_user_avatar : mData.getRepairmanAvatar())
                                    .transform(new GlideCircle(RepaireDetailAct.this))
                                    .placeholder(R.mipmap.icon_user_avatar)
                                    .into(mIvAvaterTwo);
                            mTvRepairName.setText(mData.getRepairmanName());
                            // Status from the server drives the badge, the time shown and the
                            // button. 0 is pending and 1 in progress, both showing the start time.
                            // 2 is awaiting rating and 3 is rated, both showing the end time. Any
                            // other value leaves the badge, button and butType as they were.
                            int status = mData.getStatus();
                            if (status == 0) {
                                mTvState.setText("待处理");
                                mTvState.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.text_red));
                                mTvState.setBackgroundResource(R.drawable.bg_red_3);
                                mTvTime.setText(mData.getProcessStartTime());
                                mBtn.setVisibility(View.GONE);
                                // For status 0 only the repairman ("1") sees the blue "start"
                                // button, with butType 1. Everyone else gets no button.
                                if (mWeixiu.equals("1")) {
                                    mBtn.setText("开始处理");
                                    mBtn.setBackgroundResource(R.color.blue_main);
                                    mBtn.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.white));
                                    butType = 1;
                                    mBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mBtn.setVisibility(View.GONE);
                                }
                            } else if (status == 1) {
                                mTvState.setText("处理中");
                                mTvState.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.green_three));
                                mTvState.setBackgroundResource(R.drawable.bg_green_3);
                                mTvTime.setText(mData.getProcessStartTime());

                                // For status 1 the repairman gets "finish", with butType 2, and
                                // clicking it calls sendRepaie(2).
                                if (mWeixiu.equals("1")) {
                                    mBtn.setText("处理完成");
                                    mBtn.setBackgroundResource(R.color.blue_main);
                                    mBtn.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.white));
                                    butType = 2;
                                    mBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mBtn.setVisibility(View.GONE);
                                }
                            } else if (status == 2) {
                                mTvState.setText("待评价");
                                mTvState.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.text_orange));
                                mTvState.setBackgroundResource(R.drawable.bg_orange_3);
                                mTvTime.setText(mData.getProcessEndTime());
                                // The rating button is set up for everyone, but only non-repairmen
                                // see it. A repairman viewing status 2 gets no button, so butType
                                // 3 cannot be triggered from the UI.
                                mBtn.setText("评价");
                                mBtn.setBackgroundResource(R.color.white);
                                mBtn.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.blue_main));
                                butType = 3;
                                if (mWeixiu.equals("1")) {
                                    mBtn.setVisibility(View.GONE);
                                } else {
                                    mBtn.setVisibility(View.VISIBLE);
                                }
                            } else if (status == 3) {
                                mTvState.setText("已评价");
                                mTvState.setTextColor(ContextCompat.getColor(RepaireDetailAct.this,R.color.gray_color));
                                mTvState.setBackgroundResource(R.drawable.bg_grag_3);
                                mTvTime.setText(mData.getProcessEndTime());
                                // Once rated, every user sees "view rating", which opens
                                // WatchAppraiseAct with mRepairId.
                                mBtn.setText("查看评价");
                                mBtn.setBackgroundResource(R.color.white);
                                mBtn.setTextColor(ContextCompat.getColor(RepaireDetailAct.this, R.color.blue_main));
                                butType = 4;
                                mBtn.setVisibility(View.VISIBLE);
                            }
                            // The dot on the message row is visible only when the server reports
                            // new messages.
                            if (mData.isHasNews()) {
                                mTvPoint.setVisibility(View.VISIBLE);
                            } else {
                                mTvPoint.setVisibility(View.GONE);
                            }
                        } else {
                            // Concatenating with "" turns the message into a String even when
                            // getMsg returns null, in which case the toast reads "null".
                            showToast("" + repairDetailBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * The button branches on butType as set by the last detail load. The message row opens
     * MessageAct with both avatars from mData, so the detail must have loaded first.
     */
    @OnClick({R.id.btn, R.id.rl_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (butType == 1) {
                    //开始处理
                    sendRepaie(1);
                } else if (butType == 2) {
                    //处理完成
                    sendRepaie(2);
                } else if (butType == 3) {
                    //评价
                    startActivity(new Intent(this, AppraiseAct.class)
                            .putExtra("repairId", mRepairId));
                } else if (butType == 4) {
                    //查看评价
                    startActivity(new Intent(this, WatchAppraiseAct.class)
                            .putExtra("repairId", mRepairId));
                }
                break;
            case R.id.rl_message:
                //查看留言
                startActivity(new Intent(this, MessageAct.class)
                        .putExtra("repairId", mRepairId)
                        .putExtra("Repairman", mData.getRepairmanAvatar())
                        .putExtra("MemberAvatar", mData.getMemberAvatar()));
                break;
        }
    }

    /**
     * type is sent to the server as the new action: 1 start and 2 finish, matching butType 1 and
     * 2. On "200" the toast reflects the type. "repair_ok" is posted immediately, which also makes
     * this screen's own subscriber reload the detail, and the screen finishes after 1000 ms.
     */
    private void sendRepaie(int type) {
        setLoading(true);
        addSub().add(RestApi2.get().sendRepair(UserLoginInfo.getLogin(this).getUser_id(), mRepairId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast(type == 1 ? "开始处理" : "处理完成");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            RxBus.get().send(new BusBean("repair_ok"));
                        } else {
                            // A failed status change leaves the screen open and the button
                            // unchanged, so the user can try again.
                            showToast("" + baseBean.getMsg());
                        }
                    }
                }));
    }
}
