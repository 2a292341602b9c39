/*
 * Edits an existing plan entry. onCreate reads the checker info, the plan detail, the week name
 * and the plan id from the launching Intent. It then calls initEvent, which fills the header and
 * form from them and wires the time field and the send button. Tapping the time opens a date-time
 * picker whose choice replaces the time text. Tapping send validates the four fields in order,
 * then sendInfo posts them as JSON to changePlan under mId. On return code "200" it sends a
 * BusBean tagged "refusesuc" over RxBus and finishes one second later.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.PlanDetailBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.NormalFragment;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class ExitPlanAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.edit_place)
    EditText mEditPlace;
    @BindView(R.id.edit_bumen)
    EditText mEditBumen;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    /**
     * Picker for the duty time; a new instance is built on every tap of the time field.
     */
    private TimePickerView mTimePickerView;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    private PlanBaseInfo mPlanBaseInfo;
    /**
     * Last picker selection, formatted from year to minute; it is also written into mTvTime, and
     * the submitted time is read back from that view rather than from this field.
     */
    private String orderTime;
    private String mSemesterId;
    private String mWeek;
    private String mToast;
    /**
     * mTime through mBumen hold the trimmed form values captured by sendNoramlplan just before
     * sendInfo reads them, so sendInfo must only run after that capture.
     */
    private String mTime;
    private String mContent;
    private String mPlace;
    private String mBumen;
    private String weekId;
    /**
     * Plan id from the "planId" extra, passed to changePlan to select which plan is updated.
     */
    private String mId;
    private NormalFragment mFragment;
    private PlanDetailBean.DataBean planDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit_plan);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("编辑安排");
        // initEvent dereferences mPlanBaseInfo and planDetail without null checks, so the
        // "Checker" and "planDetail" extras must be present and of these types.
        mPlanBaseInfo = (PlanBaseInfo) getIntent().getSerializableExtra("Checker");
        planDetail = (PlanDetailBean.DataBean) getIntent().getSerializableExtra("planDetail");
        mSemesterId = getIntent().getStringExtra("SemesterId");
        mWeek = getIntent().getStringExtra("week");
        mId = getIntent().getStringExtra("planId");
        initEvent();
    }

    private void initEvent() {
        List<PlanBaseInfo.DataBean.WeeksBean> weeks = mPlanBaseInfo.getData().getWeeks();
        // Linear scan; the first week whose name equals mWeek supplies the date-range prompt and
        // weekId, and if none matches both stay null.
        for (int i = 0; i < weeks.size(); i++) {
            // 找到与选中周次相同的周，记录可选日期范围的提示和周次id
            if (weeks.get(i).getWeekName().equals(mWeek)) {
                mToast = "请选择" + weeks.get(i).getStartDate() + "至" + weeks.get(i).getEndDate() + "内选择值班日期";
                weekId = weeks.get(i).getId();
                break;
            }
        }
        mTvWeek.setText(mWeek);
        // Loads the checker's avatar URL, or the bundled default icon when it is null, cropped to
        // a circle; the placeholder shows until loading ends.
        Glide.with(this).load(mPlanBaseInfo.getData().getChecker().getAvatar() == null ? R.mipmap.icon_user_avatar : mPlanBaseInfo.getData().getChecker().getAvatar()).
                transform(new GlideCircle(App.getContext())).
                placeholder(R.mipmap.icon_user_avatar).into(mIvAvater);
        mTvName.setText(mPlanBaseInfo.getData().getChecker().getName());
        // Prefills the form with the current plan so unchanged fields are resubmitted as they
        // were.
        mEditContent.setText(planDetail.getContent());
        mEditPlace.setText(planDetail.getPosition());
        mEditBumen.setText(planDetail.getDepartment());
        mTvTime.setText(planDetail.getTime());
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickerview();
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNoramlplan();
            }
        });
    }

    private void showTimePickerview() {
        // Type.ALL lets the user pick both date and time.
        mTimePickerView = new TimePickerView(ExitPlanAct.this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startYear = calendar.get(Calendar.YEAR);
        // Limits the year wheel to three years: the one before the current year, the current year
        // and the one after.
        mTimePickerView.setRange(startYear - 1, startYear + 1);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_TO_MIN);
                mTvTime.setText(orderTime);
            }
        });
        mTimePickerView.show();
    }

    /**
     * 发送一般安排
     */
    private void sendNoramlplan() {
        // Values come from the views, so a time left as loaded from planDetail is sent unchanged
        // when the picker is never used.
        mTime = mTvTime.getText().toString().trim();
        mContent = mEditContent.getText().toString().trim();
        mPlace = mEditPlace.getText().toString().trim();
        mBumen = mEditBumen.getText().toString().trim();
        // Checks run in a fixed order and only the first empty field is reported; with time and
        // content filled but place blank, only the place prompt shows and nothing is sent.
        // Whitespace-only input counts as empty because of the trim.
        if (TextUtils.isEmpty(mTime)) {
            showToast("请选择时间");
        } else if (TextUtils.isEmpty(mContent)) {
            showToast("请输入工作内容");
        } else if (TextUtils.isEmpty(mPlace)) {
            showToast("请输入工作地点");
        } else if (TextUtils.isEmpty(mBumen)) {
            showToast("请输入执行部门");
        } else {
            sendInfo();
        }
    }

    private void sendInfo() {
        setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("Time", mTime);
        map.put("Content", mContent);
        map.put("Position", mPlace);
        map.put("Department", mBumen);
        // MemberId is the logged-in user's id, taken from the stored login info.
        map.put("MemberId", UserLoginInfo.getLogin(ExitPlanAct.this).getUser_id());
        // The map is serialised by Gson into a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        // addSub registers the subscription with the base activity; observeOn moves the result to
        // the main thread so toasts, the Handler and finish run on the UI thread.
        addSub().add(RestApi2.get().
                changePlan(mId, body).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The return code is compared as the string "200"; any other value shows
                        // the server's message and keeps the screen open.
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast("提交成功");
                            // Created in onNext on the main thread, so the delayed task runs
                            // there; the 1000 ms delay keeps the screen up for one second after
                            // the success toast.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The bus event is sent before finish, inside the same delayed
                                    // task.
                                    RxBus.get().send(new BusBean("refusesuc"));
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }));
    }
}
