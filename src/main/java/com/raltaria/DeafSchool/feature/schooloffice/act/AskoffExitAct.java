/*
 * Form for entering a new leave record, or for editing an existing one when the intent has canEdit
 * true and an id. In edit mode the record is fetched first, and setData pre-fills both the views
 * and the member and type ids. The leave person is chosen in LinkmanActivity and comes back as an
 * event with code 8. Start and end times share one time picker; location chooses which field it
 * fills. The leave type is picked from a list fetched from the server. Commit validates the
 * fields, then creates or updates the record, posts event code 9 and closes the screen.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.LeaveTypeBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecDetailBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AskoffExitAct extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.img_leave_avater)
    ImageView imgLeaveAvater;
    @BindView(R.id.tv_leave_name)
    TextView tvLeaveName;
    @BindView(R.id.rl_leave_man)
    RelativeLayout rlLeaveMan;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_day_no)
    EditText mTvDayNo;
    @BindView(R.id.tv_reason)
    EditText mTvReason;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type_name)
    TextView mTvTypeName;
    @BindView(R.id.rl_leave_type)
    RelativeLayout rlLeaveType;

    /**
     * Last time chosen in the picker, already formatted as text.
     */
    private String orderTime;
    /**
     * Target of the shared time picker: 0 fills the start time, any other value fills the end
     * time.
     */
    private int location;
    /**
     * State of the "has class" switch, sent to the server with every save.
     */
    private boolean havaClass;
    private TimePickerView mTimePickerView;

    /**
     * Names of the leave types, at the same indexes as the list passed to showPicker.
     */
    private ArrayList<String> options = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Id of the chosen leave person. It is set by an event or by setData, and commit requires it.
     */
    private String memberId;
    /**
     * Id of the chosen leave type. It is set in the options picker or by setData, and commit
     * requires it.
     */
    private String mLeaveTypeId;
    private String id;
    /**
     * true means the form edits record id and commit calls the update request; false means commit
     * creates a new record.
     */
    private boolean canEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_off_exit);
        ButterKnife.bind(this);
        // Needed to receive the chosen contact, which comes back as event code 8.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        canEdit = intent.getBooleanExtra("canEdit", false);
        id = intent.getStringExtra("id");
        // The detail request is asynchronous, so initView and initEvent run before setData fills
        // the form.
        if (canEdit) {
            leaveDetailRequest();
        }
        initView();
        initEvent();

    }

    private void leaveDetailRequest() {
        // With an empty id nothing is fetched and the form stays blank.
        if (!TextUtils.isEmpty(id)) {
            setLoading(true);
            addSub().add(RestApi2.get().myLeaveRecDetail(id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<MyLeaveRecDetailBean>(this) {

                        @Override
                        public void onNext(MyLeaveRecDetailBean bean) {
                            if (bean.getReturnCode().equals("200")) {
                                setData(bean);
                            } else {
                                showToast(bean.getMsg().toString());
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
     * Receives the chosen leave person. The msg text tells which bean type sits in obj, and the
     * two types use different getters for the display name. Any other msg value is ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event.what) {
            case 8:
                if (event.msg.equals("AllLinkmanBean")) {
                    AllLinkmanBean.DataEntity.MembersEntity member = (AllLinkmanBean.DataEntity.MembersEntity) event.obj;
                    Glide.with(mContext).load(member.getAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar).bitmapTransform(new GlideCircle(mContext)).into(imgLeaveAvater);
                    if (tvLeaveName.getVisibility() == View.GONE) {
                        tvLeaveName.setVisibility(View.VISIBLE);
                    }
                    tvLeaveName.setText(member.getUser_name());
                    // Stored for validation and for the save request. Picking again replaces the
                    // earlier choice.
                    memberId = member.getUser_id();
                } else if (event.msg.equals("SearchLinkmanBean")) {
                    SearchLinkmanBean.DataEntity member = (SearchLinkmanBean.DataEntity) event.obj;
                    Glide.with(mContext).load(member.getAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar).bitmapTransform(new GlideCircle(mContext)).into(imgLeaveAvater);
                    if (tvLeaveName.getVisibility() == View.GONE) {
                        tvLeaveName.setVisibility(View.VISIBLE);
                    }
                    tvLeaveName.setText(member.getName());
                    memberId = member.getUser_id();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        rlLeaveMan.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlLeaveType.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        // A single picker serves both time fields; onClick sets location before each show.
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        // 时间范围
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int year = cal.get(Calendar.YEAR);
        // Only years from ten years back up to the current year can be picked.
        mTimePickerView.setRange(year - 10, year);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted with TimeUtil in its ALL format and written to the field
                // that location selects.
                orderTime = TimeUtil.getString(date, TimeUtil.Type.ALL);

                if (location == 0) {
                    mTvStartTime.setText(orderTime);
                } else {
                    mTvEndTime.setText(orderTime);
                }
            }
        });
    }

    private void initView() {
    mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("请假录入");
    }
    
    
    /**
     * The types are fetched again on every tap of the type row. The picker opens only when the
     * response code is "200".
     */
    private void leaveTypeRequest() {
        setLoading(true);
        addSub().add(RestApi2.get().leavetype()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LeaveTypeBean>(this) {
                    @Override
                    public void onNext(LeaveTypeBean bean) {
                        if (bean.getReturnCode().equals("200")) {
                            showPicker(bean.getData().getTypes());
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

    /**
     * Rebuilds the names from the given list and reuses one picker instance. The listener is set
     * again on every call so that it captures the current list, which keeps position1 pointing at
     * the same entry in options and in list. For example, with types [A, B, C], choosing position
     * 2 shows "C" and stores C's id.
     */
    private void showPicker(final List<LeaveTypeBean.DataEntity.TypesEntity> list) {
        options.clear();
        for (int i = 0; i < list.size(); i++) {
            options.add(list.get(i).getName());
        }

        if (pvOptions == null) {
            pvOptions = new OptionsPickerView<String>(this);
        }
        pvOptions.setPicker(options);
        pvOptions.setTitle("请假类型");
        pvOptions.setCyclic(false);//设置是否循环滚动
        // The wheel starts at index 1, the second type in the list.
        pvOptions.setSelectOptions(1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int position1, int position2, int position3) {
                mTvTypeName.setText(options.get(position1));
                mLeaveTypeId = list.get(position1).getId();
            }
        });
        pvOptions.show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_leave_man:
                // The chosen contact comes back through the event bus (code 8), not as an activity
                // result.
                startActivity(new Intent(mContext, LinkmanActivity.class).putExtra("canChoose", true));
                break;
            case R.id.rl_start_time:
                // location must be set before show so the selection lands in the right field.
                location = 0;
                mTimePickerView.show();
                break;
            case R.id.rl_end_time:
                location = 1;
                mTimePickerView.show();
                break;
            case R.id.rl_leave_type:
                leaveTypeRequest();
                break;
            case R.id.iv_switch:

                // Toggles havaClass and swaps the switch icon to match.
                if (!havaClass) {
                    havaClass = true;
                    ivSwitch.setImageResource(R.mipmap.ic_switch_turn_on);

                } else {
                    havaClass = false;
                    ivSwitch.setImageResource(R.mipmap.ic_switch_turn_off);
                }
                break;
            case R.id.btn_commit:
                // The mode comes from the intent flag read in onCreate.
                if (canEdit) {
                    updateLeaveRequest();
                } else {
                    inputLeaveRequest();
                }
                break;
        }
    }

    /**
     * Checks the fields in this order: person, type, start time, end time, days. The first one
     * that is empty shows a prompt and stops the save. The reason is not checked and may be sent
     * empty. On success the full record goes to the server together with its id and the logged-in
     * user's id.
     */
    private void updateLeaveRequest() {
        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        String leaveDuration = mTvDayNo.getText().toString();
        String leaveReson = mTvReason.getText().toString();
        String userId = UserLoginInfo.getLogin(mContext).getUser_id();


        if (TextUtils.isEmpty(memberId)) {
            showToast("请选择请假人");
        } else if (TextUtils.isEmpty(mLeaveTypeId)) {
            showToast("请选择请假类型");
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请选择请开始时间");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("请选择请结束时间");
        } else if (TextUtils.isEmpty(leaveDuration)) {
            showToast("请输入请假天数");
        } else {
            setLoading(true);
            addSub().add(RestApi2.get().updateLeaveRecord(id, memberId, mLeaveTypeId, startTime, endTime, leaveDuration, leaveReson, userId, havaClass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {

                        @Override
                        public void onNext(BaseBean bean) {
                            if (bean.getReturnCode().equals("200")) {
                                // Code 9 makes AskoffDetailAct fetch the edited record again.
                                EventBus.getDefault().post(new Event(9));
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
     * Same checks and success handling as updateLeaveRequest, but this request creates a new
     * record, so no record id is sent.
     */
    private void inputLeaveRequest() {
        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        String leaveDuration = mTvDayNo.getText().toString();
        String leaveReson = mTvReason.getText().toString();
        String userId = UserLoginInfo.getLogin(mContext).getUser_id();


        if (TextUtils.isEmpty(memberId)) {
            showToast("请选择请假人");
        } else if (TextUtils.isEmpty(mLeaveTypeId)) {
            showToast("请选择请假类型");
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请选择请开始时间");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("请选择请结束时间");
        } else if (TextUtils.isEmpty(leaveDuration)) {
            showToast("请输入请假天数");
        } else {
            setLoading(true);
            addSub().add(RestApi2.get().leaveRecord(memberId, mLeaveTypeId, startTime, endTime, leaveDuration, leaveReson, userId, havaClass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {

                        @Override
                        public void onNext(BaseBean bean) {
                            if (bean.getReturnCode().equals("200")) {
                                EventBus.getDefault().post(new Event(9));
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
     * Sets memberId and mLeaveTypeId first, so commit passes validation without the user picking
     * again. The switch icon is then matched to the stored havaClass value.
     */
    public void setData(MyLeaveRecDetailBean data) {
        memberId = data.getData().getMemberId();
        mLeaveTypeId = data.getData().getLeaveType();

        Glide.with(mContext).load(data.getData().getMemberAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar).bitmapTransform(new GlideCircle(mContext)).into(imgLeaveAvater);
        tvLeaveName.setVisibility(View.VISIBLE);
        mTvTypeName.setText(data.getData().getLeaveTypeName());
        tvLeaveName.setText(data.getData().getMemberName());
        mTvStartTime.setText(data.getData().getStartTime());
        mTvEndTime.setText(data.getData().getEndTime());
        mTvDayNo.setText(data.getData().getDays());
        mTvReason.setText(data.getData().getReason());
        havaClass = data.getData().isHasCourse();
        if (havaClass) {
            ivSwitch.setImageResource(R.mipmap.ic_switch_turn_on);
        } else {
            ivSwitch.setImageResource(R.mipmap.ic_switch_turn_off);
        }
    }
}
