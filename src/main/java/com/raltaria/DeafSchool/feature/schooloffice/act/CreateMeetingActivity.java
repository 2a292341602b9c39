/*
 * Builds the create-meeting form. The user fills in theme, start time, estimated duration, type,
 * location, content and a sign-in switch, and picks attendees through a grid whose trailing cells
 * open chooser and delete screens. Attendee results come back through onActivityResult and are
 * merged into, or replace, mListEntities1, which is the list the grid adapter reads from. Pressing
 * commit validates the fields in a fixed order, maps the type label to a numeric code and posts
 * the form with the attendees' user ids. On success it broadcasts an event and closes the screen.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PersonAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description ：创建会议
 */
public class CreateMeetingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.et_meeting_theme)
    EditText etMeetingTheme;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.et_estimate_time)
    EditText etEstimateTime;
    @BindView(R.id.tv_meeting_type)
    TextView tvMeetingType;
    @BindView(R.id.ll_meeting_type)
    LinearLayout llMeetingType;
    @BindView(R.id.et_work_address)
    EditText etWorkAddress;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.et_meeting_content)
    EditText etMeetingContent;
    @BindView(R.id.gv_no)
    NoScrollGridView mGv1;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;

    /**
     * Attendees shown in the grid. This same instance is handed to PersonAdapter, so it is changed
     * only in place (add, addAll, clear) and never reassigned; a new list object would not be seen
     * by the adapter.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> mListEntities1 = new ArrayList<>();
    /**
     * Holds the list most recently returned by the chooser or delete screen before it is merged
     * into mListEntities1.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities1 = new ArrayList<>();

    private PersonAdapter mPersonAdapter;

    /**
     * Starts false, is flipped by the sign-in row, and is sent as is with the request.
     */
    private boolean needSign;
    private TimePickerView mTimePickerView;
    /**
     * Formatted selected start time; commitRequest reads the same value back from tvStartTime
     * instead of from this field.
     */
    private String orderTime;
    private OptionsPickerView pvOptions;
    /**
     * Meeting type labels; their order matches the codes "1" to "4" assigned in commitRequest.
     */
    private ArrayList<String> options = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_meeting);
        // Binding must happen before initView and initEvent, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        llStartTime.setOnClickListener(this);
        llMeetingType.setOnClickListener(this);
        llSign.setOnClickListener(this);
        btnCommit.setOnClickListener(this);


        mGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the attendees are the extra cells. Index size is the add cell,
                // which opens the chooser with type 2 under request 300; index size + 1 is the
                // delete cell, which sends the current list under request 400. With two attendees,
                // position 2 adds and position 3 deletes.
                if (position == mListEntities1.size()) {
                    startActivityForResult(new Intent(mContext, ChooseDutyManActivity.class).putExtra("type", 2), 300);

                } else if (position == mListEntities1.size() + 1) {
                    startActivityForResult(new Intent(mContext, DeleteGroupActivity.class).putExtra("entities", mListEntities1), 400);
                }
            }
        });

        //创建时间选择器
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startYear = calendar.get(Calendar.YEAR);
        // Selectable years run from ten years before the current year up to the next year.
        mTimePickerView.setRange(startYear - 10, startYear + 1);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is kept as formatted text and shown right away, and that shown text is
                // what commitRequest submits.
                CreateMeetingActivity.this.orderTime = TimeUtil.getString(date, TimeUtil.Type.ALL);
                tvStartTime.setText(orderTime);
            }
        });
        options.add("教研活动");
        options.add("教师培训");
        options.add("行政会议");
        options.add("其他会议");
    }

    private void showPicker() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView(this);
        }
        // The picker object is reused across clicks, but its options, title and listener are set
        // again on every show.
        pvOptions.setPicker(options);
        pvOptions.setTitle("会议类型");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the label list, so the shown text is always one of the four
                // labels that commitRequest maps to a code.
                tvMeetingType.setText(options.get(options1));
            }
        });
        pvOptions.show();
    }

    private void initView() {
        tvTitle.setText("创建会议");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPersonAdapter = new PersonAdapter(this, mListEntities1);
        mGv1.setAdapter(mPersonAdapter);
        // An empty list asks for one extra cell, so only the add cell at index 0 appears.
        // Otherwise it asks for two, so the delete cell at size + 1 exists as well.
        if (mListEntities1.size() == 0) {
            mPersonAdapter.setAddSize(1);

        } else {
            mPersonAdapter.setAddSize(2);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooser result: returned people are appended unless the list already contains them (by
        // equals). Existing [A, B] plus returned [B, C] gives [A, B, C], and the order of existing
        // attendees is kept.
        if (requestCode == 300 && resultCode == 100) {
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            if (mListEntities1 != null && mListEntities1.size() > 0) {
                for (int i = 0; i < entities1.size(); i++) {
                    if (!mListEntities1.contains(entities1.get(i))) {
                        mListEntities1.add(entities1.get(i));
                    }
                }

            } else {
                mListEntities1.addAll(entities1);
            }
            // The extra-cell count is recomputed after every change, so the delete cell disappears
            // once the list is empty.
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);

            } else {
                mPersonAdapter.setAddSize(2);

            }

            mPersonAdapter.notifyDataSetChanged();
        }
        // Delete screen result: the returned list replaces the current one entirely rather than
        // being merged. Result codes 100 and 200 are handled the same way.
        if (requestCode == 400 && resultCode == 100) {
            mListEntities1.clear();
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            mListEntities1.addAll(entities1);
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);

            } else {
                mPersonAdapter.setAddSize(2);

            }
            mPersonAdapter.notifyDataSetChanged();
        }

        if (requestCode == 400 && resultCode == 200) {
            mListEntities1.clear();
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            mListEntities1.addAll(entities1);
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);

            } else {
                mPersonAdapter.setAddSize(2);

            }
            mPersonAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commitRequest();
                break;
            case R.id.ll_start_time:
                mTimePickerView.show();
                break;
            case R.id.ll_meeting_type:
                showPicker();
                break;
            case R.id.ll_sign:
                // Flips needSign and swaps the switch icon to match the new state.
                if (!needSign) {
                    needSign = true;
                    ivSwitch.setImageResource(R.mipmap.ic_switch_turn_on);

                } else {
                    needSign = false;
                    ivSwitch.setImageResource(R.mipmap.ic_switch_turn_off);

                }
                break;
        }
    }

    private void commitRequest() {
        String meetingTheme = etMeetingTheme.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String estimateTime = etEstimateTime.getText().toString();
        String meetingType = tvMeetingType.getText().toString();
        String workAddress = etWorkAddress.getText().toString();
        String meetingContent = etMeetingContent.getText().toString();
        // Only the first empty field in this order is reported. The request is sent only when
        // every checked field has text and at least one attendee is chosen.
        if (TextUtils.isEmpty(meetingTheme)) {
            showToast("请输入会议主题");

        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请选择开始时间");

        } else if (TextUtils.isEmpty(estimateTime)) {
            showToast("请输入预估时间");

        } else if (TextUtils.isEmpty(meetingType)) {
            showToast("请选择会议类型");

        } else if (TextUtils.isEmpty(workAddress)) {
            showToast("请输入工作地点");

        } else if (TextUtils.isEmpty(meetingContent)) {
            showToast("请输入会议内容");

        } else if (TextUtils.isEmpty(meetingContent)) {
            showToast("请输入会议内容");

        } else if (mListEntities1.size() == 0) {
            showToast("请选择参会人员");

        } else {
            // Labels map to codes "1" through "4" in the order of the options list; type stays
            // null only if the text matches none of them.
            String type = null;

            if (meetingType.equals("教研活动")) {
                type = "1";
            } else if (meetingType.equals("教师培训")) {
                type = "2";
            } else if (meetingType.equals("行政会议")) {
                type = "3";
            } else if (meetingType.equals("其他会议")) {
                type = "4";
            }

            // The loading indicator is turned off again in onCompleted below.
            setLoading(true);
            // Attendees are sent as their user ids. The call runs on the IO scheduler and delivers
            // on the main thread, so onNext can show toasts and finish the activity. The
            // subscription is registered through addSub().
            addSub().add(RestApi2.get().meetingCommit(meetingTheme, startTime, estimateTime,
                    type, workAddress, meetingContent, needSign, listToArray(mListEntities1), UserLoginInfo.getLogin(mContext).getUser_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean bean) {
                            // The return code is compared as the string "200". On success,
                            // Event(101) is posted before finish(). Any other code shows the
                            // server message, and + "" turns a null message into the text "null".
                            if (bean.getReturnCode().equals("200")) {
                                showToast("会议提交成功");
                                EventBus.getDefault().post(new Event(101));

                                finish();
                            } else {
                                showToast(bean.getMsg() + "");

                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            setLoading(false);
                        }
                    }));


        }
    }

    /**
     * Copies each member's user id into a String array of the same length and order; an empty list
     * gives an empty array.
     */
    private String[] listToArray(ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entity) {
        String[] array = new String[entity.size()];
        for (int i = 0; i < entity.size(); i++) {
            array[i] = entity.get(i).getUser_id();
        }
        return array;
    }
}
