/*
 * Collects a regular work-plan entry (week, time, content, place, department) and submits it for
 * the checker passed in by the host activity. The week picker fills parallel lists from the plan
 * info and records the chosen week's id, date span and range prompt. The time picker fills the
 * time label. Sending validates the fields, then asks the server for that week and time's duty
 * roster. Only after a successful lookup does it build and post the JSON plan from the form, the
 * roster, the checker and the logged-in user, then close the activity a second later and send a
 * publish event on the bus.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.bean.WeekDuty;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class NormalFragment extends BaseFragment {
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.edit_place)
    EditText mEditPlace;
    @BindView(R.id.edit_bumen)
    EditText mEditBumen;
    Unbinder unbinder;
    /**
     * Id of the week chosen in the picker. It stays null until a week is picked, and is sent both
     * to the duty lookup and in the plan body.
     */
    private String mId;
    /**
     * Time chosen in the time picker, formatted year-to-minute. It is only used for the range
     * check when the server answers with the code "0001".
     */
    private String orderTime;
    private TimePickerView mTimePickerView;
    private PlanBaseInfo mPlanBaseInfo;
    /**
     * weekinfos and weekIds are parallel lists indexed by picker position. They are rebuilt each
     * time the week picker opens.
     */
    ArrayList<String> weekinfos = new ArrayList<>();
    List<String> weekIds = new ArrayList<>();
    /**
     * Prompt naming the chosen week's date span, shown when the picked time falls outside that
     * span.
     */
    private String mToast;
    /**
     * Duty roster returned by the server. sendInfo reads its three teachers, so it must be set
     * before sendInfo runs.
     */
    private WeekDuty mWeekDuty;
    private String mWeek;
    private String mTime;
    private String mContent;
    private String mPlace;
    private String mBumen;
    private String mSemesterId;
    /**
     * Start and end dates of the chosen week, compared against orderTime in getWeekDuty.
     */
    private String mStartTine;
    private String mEndTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's intent must carry the plan info under "Checker". initEvent and the
        // week picker dereference it without a null check.
        mPlanBaseInfo = (PlanBaseInfo) getActivity().getIntent().getSerializableExtra("Checker");
        mSemesterId = getActivity().getIntent().getStringExtra("SemesterId");

        initEvent();

    }

    private void initEvent() {

        // Loads the checker's avatar cropped to a circle, falling back to the default user icon
        // when the avatar is null and showing that icon while loading.
        Glide.with(getContext()).load(mPlanBaseInfo.getData().getChecker().getAvatar() == null ? R.mipmap.icon_user_avatar : mPlanBaseInfo.getData().getChecker().getAvatar())
             .transform(new GlideCircle(getContext())).placeholder(R.mipmap.icon_user_avatar).into(mIvAvater);

        mTvName.setText(mPlanBaseInfo.getData().getChecker().getName());

    }

    @OnClick({R.id.btn_send, R.id.tv_time, R.id.tv_week})
    public void onClick(View view) {
        // Routes the three bound views: send validates and submits, the time label opens the time
        // picker, and the week label opens the week picker.
        switch (view.getId()) {
            case R.id.btn_send:
                sendNoramlplan();
                break;
            case R.id.tv_time:
                showTimePickerview();
                break;
            case R.id.tv_week:
                getWeekList();
                break;

        }
    }

    private void showTimePickerview() {
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.ALL);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startYear = calendar.get(Calendar.YEAR);
        // Allows one year either side of the current one, so when the current year is Y the picker
        // offers Y-1 to Y+1.
        mTimePickerView.setRange(startYear - 1, startYear + 1);

        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The formatted time is kept in orderTime and shown in the label. sendNoramlplan
                // later reads the label back as mTime, which is what the duty lookup and plan body
                // receive.
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_TO_MIN);
                mTvTime.setText(orderTime);
            }
        });
        mTimePickerView.show();
    }

    /**
     * Copies the form into fields and shows a prompt for the first empty one, checking in the
     * order week, time, content, place, department. Only when all are filled does it start the
     * duty lookup.
     */
    private void sendNoramlplan() {
        mWeek = mTvWeek.getText().toString().trim();
        mTime = mTvTime.getText().toString().trim();
        mContent = mEditContent.getText().toString().trim();
        mPlace = mEditPlace.getText().toString().trim();
        mBumen = mEditBumen.getText().toString().trim();
        if (TextUtils.isEmpty(mWeek)) {
            showToast("请选择周次");
        } else if (TextUtils.isEmpty(mTime)) {
            showToast("请选择时间");
        } else if (TextUtils.isEmpty(mContent)) {
            showToast("请输入工作内容");
        } else if (TextUtils.isEmpty(mPlace)) {
            showToast("请输入工作地点");
        } else if (TextUtils.isEmpty(mBumen)) {
            showToast("请输入执行部门");
        } else {

            getWeekDuty();

        }


    }

    private void getWeekList() {
        final OptionsPickerView pickerView = new OptionsPickerView<>(getContext());

        final List<PlanBaseInfo.DataBean.WeeksBean> weeks = mPlanBaseInfo.getData().getWeeks();
        final List<String> toasts = new ArrayList<>();
        List<String> weekStart = new ArrayList<>();
        List<String> weekEnd = new ArrayList<>();

        // Clearing first keeps the lists matching the current weeks when the picker is opened
        // again.
        weekinfos.clear();
        weekIds.clear();
        for (int i = 0; i < weeks.size(); i++) {
            weekinfos.add(i, weeks.get(i).getWeekName());
            weekIds.add(i, weeks.get(i).getId());
            // Each week adds its values at the same index in all five lists, so one picker index
            // selects a matching name, id, prompt and pair of dates.
            toasts.add(i, "请选择" + weeks.get(i).getStartDate() + "至" + weeks.get(i).getEndDate() + "内选择值班日期");
            weekStart.add(i, weeks.get(i).getStartDate());
            weekEnd.add(i, weeks.get(i).getEndDate());

        }


        pickerView.setPicker(weekinfos);
        pickerView.setCyclic(false);
        pickerView.setTitle("周次");
        pickerView.setSelectOptions(0);
        pickerView.show();
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The selected index sets the label text and stores the week's id, prompt and
                // dates for the later range check.
                mTvWeek.setText(weekinfos.get(options1));
                mId = weekIds.get(options1);
                mToast = toasts.get(options1);
                mStartTine = weekStart.get(options1);
                mEndTime = weekEnd.get(options1);
            }
        });
    }

    /**
     * Looks up the duty roster for the chosen week id and the label time. Return code "200" stores
     * the roster and continues to sendInfo, so a plan is only created after a successful lookup.
     */
    private void getWeekDuty() {
        addSub().add(RestApi2.get()
                            .getWeekDuty(mId, mTime)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<WeekDuty>(this) {
                                @Override
                                public void onNext(WeekDuty weekDuty) {

                                    if (weekDuty.getReturnCode().equals("200")) {
                                        mWeekDuty = weekDuty;
                                        if (mWeekDuty == null) {
                                            showToast("未知错误");
                                        } else {
                                            sendInfo();
                                        }

                                    } else if (weekDuty.getReturnCode().equals("0001")) {
                                        // Parses the week's start and end and the picked time with
                                        // the year-to-minute pattern. The week dates must
                                        // therefore use that format for the comparison to be
                                        // meaningful.
                                        long start = TimeUtil.getLong(mStartTine, TimeUtil.Type.YEAR_TO_MIN);
                                        long end = TimeUtil.getLong(mEndTime, TimeUtil.Type.YEAR_TO_MIN);
                                        long time = TimeUtil.getLong(orderTime, TimeUtil.Type.YEAR_TO_MIN);
                                        // The range prompt is shown unless start < time < end
                                        // holds strictly; otherwise the server's message is shown.
                                        // For example, a time exactly equal to the week's start
                                        // fails the check and shows the range prompt.
                                        if (!(start < time && time < end)) {
                                            showToast(mToast);
                                        } else {
                                            showToast( weekDuty.getMsg()+"");
                                        }
                                    } else {
                                        // Any other return code shows the server message.
                                        // Concatenating with "" turns a null message into the text
                                        // "null".
                                        showToast("" + weekDuty.getMsg());
                                    }
                                }
                            }));
    }

    /**
     * Builds the plan body as a JSON object and posts it. The body combines the form fields, the
     * roster's three teachers, the checker's id and name, and the logged-in user's id.
     */
    private void sendInfo() {
        setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("SemesterId", mSemesterId);
        map.put("WeekId", mId);
        map.put("Time", mTime);
        map.put("Content", mContent);
        map.put("Position", mPlace);
        map.put("Department", mBumen);
        map.put("DutyTeacher", mWeekDuty.getData().getDutyTeacher());
        map.put("SupervisorTeacher", mWeekDuty.getData().getSupervisorTeacher());
        map.put("NightTeacher", mWeekDuty.getData().getNightTeacher());
        map.put("AuditUserId", mPlanBaseInfo.getData().getChecker().getId());
        map.put("AuditUserName", mPlanBaseInfo.getData().getChecker().getName());
        map.put("CreateUserId", UserLoginInfo.getLogin(getContext()).getUser_id());

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(map));

        addSub().add(RestApi2.get()
                            .creatPlan(body)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<BaseBean>(this) {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    if (baseBean.getReturnCode().equals("200")) {
                                        showToast("提交成功");
                                        // onNext runs on the main thread because of observeOn, so
                                        // this Handler and its delayed task use that thread.
                                        Handler handler = new Handler();
                                        handler.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // After one second the activity is finished if the
                                                        // fragment is still attached. The publish event is
                                                        // sent either way so listeners can refresh.
                                                        if (getActivity() != null) {
                                                            getActivity().finish();
                                                        }
                                                        RxBus.get().send(new BusBean("publishsuc"));
                                                    }
                                                },
                                                1000);
                                    } else {
                                        showToast(baseBean.getMsg());
                                    }
                                }
                            }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound views so they are not used after the view is gone.
        unbinder.unbind();
    }
}
