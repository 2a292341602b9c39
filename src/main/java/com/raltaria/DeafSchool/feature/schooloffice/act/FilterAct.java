/*
 * Lets the user filter records by leave types fetched from the server, a start and end time and,
 * for the "inputLeave" type only, one chosen person, and then broadcasts that filter. The "type"
 * intent extra namespaces everything: leaveTypeRequest restores earlier choices from the "myLeave"
 * preference file under keys prefixed with it, and the confirm button writes them back under the
 * same keys. The time picker fills the start or end field depending on which row was tapped last.
 * The person comes back from the contact screen as an EventBus event. Confirm posts an Event with
 * what 11 carrying a bundle and closes the screen.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FilterAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.LeaveTypeBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;
import com.raltaria.DeafSchool.widget.MyListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterAct extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.lv_my)
    MyListView lvMy;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.rl_leave_man)
    RelativeLayout rlLeaveMan;
    @BindView(R.id.img_leave_avater)
    ImageView imgLeaveAvater;
    @BindView(R.id.tv_leave_name)
    TextView tvLeaveName;

    /**
     * Last time chosen in the picker, already formatted by TimeUtil.
     */
    private String orderTime;
    private TimePickerView mTimePickerView;
    /**
     * Which field the next picked time goes to: 0 means the start field, any other value the end
     * field.
     */
    private int location;
    /**
     * The same list instance is handed to every FilterAdapter, so resetting or checking items here
     * changes what the list shows after notifyDataSetChanged.
     */
    private List<LeaveTypeBean.DataEntity.TypesEntity> mData = new ArrayList<>();
    private FilterAdapter mFilterAdapter;
    private String mType;
    /**
     * Stays 0 until a person is picked; sent as "levelMemberId" on confirm.
     */
    private int memberId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter);
        ButterKnife.bind(this);
        // Registered before the empty-type check, so even the early finish path is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mType = getIntent().getStringExtra("type");
        // Without a type there is no key prefix for saved settings and no message for the result
        // event, so the screen closes without loading anything.
        if (TextUtils.isEmpty(mType)) finish();
        else {
            initView();
            initEvent();
            leaveTypeRequest();
            // Only the "inputLeave" filter offers choosing a person.
            if(mType.equals("inputLeave")) rlLeaveMan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 选择联系人的返回
    public void onEventMainThread(Event event) {
        // An event with what 8 carries a person picked from the contact list or from its search,
        // as msg says. Integer.valueOf throws NumberFormatException if user_id is not a number.
        if (event.what == 8) {
            if (event.msg.equals("AllLinkmanBean")) {
                AllLinkmanBean.DataEntity.MembersEntity members = (AllLinkmanBean.DataEntity.MembersEntity) event.obj;
                Glide.with(mContext)
                        .load(members.getAvatar())
                        .placeholder(R.mipmap.icon_user_avatar)
                        .error(R.mipmap.icon_user_avatar)
                        .bitmapTransform(new GlideCircle(mContext))
                        .into(imgLeaveAvater);
                // The name view can start hidden and is shown once a person has been chosen.
                if (tvLeaveName.getVisibility() == View.GONE){
                    tvLeaveName.setVisibility(View.VISIBLE);
                }
                tvLeaveName.setText(members.getUser_name());
                // Kept for the bundle built on confirm.
                memberId = Integer.valueOf(members.getUser_id());
            } else if (event.msg.equals("SearchLinkmanBean")) {
                SearchLinkmanBean.DataEntity data = (SearchLinkmanBean.DataEntity) event.obj;
                Glide.with(mContext)
                        .load(data.getAvatar())
                        .placeholder(R.mipmap.icon_user_avatar)
                        .error(R.mipmap.icon_user_avatar)
                        .bitmapTransform(new GlideCircle(mContext))
                        .into(imgLeaveAvater);
                if (tvLeaveName.getVisibility() == View.GONE){
                    tvLeaveName.setVisibility(View.VISIBLE);
                }
                tvLeaveName.setText(data.getName());
                memberId = Integer.valueOf(data.getUser_id());
            }
        }
    }

    private void initView() {
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Reset unchecks every type and clears both times on screen only; the chosen
                // person and the saved preferences stay until the next confirm overwrites them.
                if (mData.size() != 0 && mFilterAdapter != null) {
                    for (int n = 0; n < mData.size(); n++) {
                        mData.get(n).setChecked(false);
                    }
                    mFilterAdapter.notifyDataSetChanged();
                }
                tvStart.setText("");
                tvEnd.setText("");
                return true;
            }
        });
        // The menu inflated above must have at least one item, or getItem(0) throws.
        toolbar.getMenu().getItem(0).setTitle("重置");
        tvTitle.setText("筛选");
        rlLeaveMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick returns through onEventMainThread, not through an activity result.
                startActivity(new Intent(mContext, LinkmanActivity.class)
                        .putExtra("canChoose", true));
            }
        });
    }


    private void leaveTypeRequest() {
        // The loading state is cleared in onCompleted below.
        setLoading(true);
        addSub().add(RestApi2.get().leavetype()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LeaveTypeBean>(this) {
                    @Override
                    public void onNext(LeaveTypeBean leaveTypeBean) {
                        if (leaveTypeBean.getReturnCode().equals("200")) {
                            // Keys are the type plus "type", "start" or "end", so each filter type
                            // keeps its own saved state; an empty default means nothing was saved.
                            String leaveType = (String) SP.getFileName("myLeave", mContext, mType + "type", "");
                            String startTime = (String) SP.getFileName("myLeave", mContext, mType + "start", "");
                            String endTime = (String) SP.getFileName("myLeave", mContext, mType + "end", "");
                            if (!TextUtils.isEmpty(leaveType)) {
                                // Saved ids are comma-joined as the confirm button writes them,
                                // e.g. "3,7" checks the types whose ids are "3" and "7"; ids not
                                // in the response are ignored.
                                if (leaveType.contains(",")) {
                                    String[] split = leaveType.split(",");
                                    for (int k = 0; k < split.length; k++) {
                                        for (int m = 0; m < leaveTypeBean.getData().getTypes().size(); m++) {
                                            if (split[k].equals(leaveTypeBean.getData().getTypes().get(m).getId())) {
                                                leaveTypeBean.getData().getTypes().get(m).setChecked(true);
                                            }
                                        }
                                    }
                                } else {
                                    // A single saved id must equal a type id exactly to check it.
                                    for (int i = 0; i < leaveTypeBean.getData().getTypes().size(); i++) {
                                        if (leaveType.equals(leaveTypeBean.getData().getTypes().get(i).getId())) {
                                            leaveTypeBean.getData().getTypes().get(i).setChecked(true);
                                        }
                                    }
                                }
                            }
                            // Clears and refills the shared list instead of replacing it, then
                            // attaches a new adapter built on it.
                            mData.clear();
                            mData.addAll(leaveTypeBean.getData().getTypes());
                            mFilterAdapter = new FilterAdapter<>(mData, mContext);
                            lvMy.setAdapter(mFilterAdapter);
                            // Restored times are shown even when empty, which leaves the fields
                            // blank.
                            tvStart.setText(startTime);
                            tvEnd.setText(endTime);
                        } else {
                            // Any return code other than "200" only shows the server message, and
                            // the list keeps its earlier contents.
                            showToast("" + leaveTypeBean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }
                }));
    }

    private void initEvent() {
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int start = instance.get(Calendar.YEAR);
        // With current year Y, the picker offers years Y-10 through Y.
        mTimePickerView.setRange(start - 10, start);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                orderTime = TimeUtil.getString(date, TimeUtil.Type.ALL);
                // location was set by onclick just before the picker was shown.
                if (location == 0) {
                    tvStart.setText(orderTime);
                } else {
                    tvEnd.setText(orderTime);
                }
            }
        });
    }

    @OnClick({R.id.rl_start, R.id.rl_end, R.id.btn_confirm})
    public void onclick(View v) {
        switch (v.getId()) {
            // Both rows share one picker and differ only in the location they set.
            case R.id.rl_start:
                location = 0;
                mTimePickerView.show();
                break;
            case R.id.rl_end:
                location = 1;
                mTimePickerView.show();
                break;
            case R.id.btn_confirm:
                // Before the types have loaded the adapter is null and confirm does nothing:
                // nothing is saved, posted or closed.
                if (mFilterAdapter != null) {
                    StringBuilder sb = new StringBuilder();
                    // Collects the ids of checked types in list order, each followed by a comma,
                    // e.g. checked ids 3 and 7 give "3,7,".
                    for (int j = 0; j < mFilterAdapter.getData().size(); j++) {
                        LeaveTypeBean.DataEntity.TypesEntity typesEntity = (LeaveTypeBean.DataEntity.TypesEntity) mFilterAdapter.getData().get(j);
                        if (typesEntity.isChecked()) {
                            sb.append(typesEntity.getId());
                            sb.append(",");
                        }
                    }
                    // Drops the trailing comma, so "3,7," becomes "3,7"; with nothing checked the
                    // builder stays empty and "" is saved and sent.
                    if (sb.length() != 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // Saved in the same comma-joined form that leaveTypeRequest parses when the
                    // screen opens again.
                    SP.putFileName("myLeave", mContext, mType + "type", sb.toString());
                    SP.putFileName("myLeave", mContext, mType + "start", tvStart.getText().toString());
                    SP.putFileName("myLeave", mContext, mType + "end", tvEnd.getText().toString());

                    // The bundle repeats the saved values and adds the chosen person, 0 if none
                    // was chosen.
                    Bundle bundle = new Bundle();
                    bundle.putString("leaveType", sb.toString());
                    bundle.putString("startTime", tvStart.getText().toString());
                    bundle.putString("endTime", tvEnd.getText().toString());
                    bundle.putInt("levelMemberId", memberId);
                    // The message is the filter type, so a receiver can tell which screen's filter
                    // this is.
                    Event event = new Event(11, mType);
                    event.setBundle(bundle);
                    EventBus.getDefault().post(event);
                    // Closes the screen only after the event has been posted.
                    finish();
                }
                break;
        }
    }
}
