/*
 * Lets a user fill in and submit an overtime request, or edit an existing one when an
 * OvertimeDetailBean arrives in the "info" extra. onCreate binds the views, then calls initView
 * and initEvent. initView reads the department name and user id from SP, sets up the time picker
 * and pre-fills the form in edit mode. initEvent wires the copy-to grid. The pickers and the
 * screens opened for a result write their choices into shared fields (location, mIdType,
 * approver_id, mListEntities), and addOvertimeWork reads those fields when send is pressed. It
 * posts them as JSON through RestApi2, and on return code "200" it sends an RxBus event and closes
 * the screen one second later.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.OvertimeDetailBean;
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.bean.WorkOvertimeBean;
import com.raltaria.DeafSchool.bean.WorkOvertimeTypeBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PersonAdapter1;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddOverTimeAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.rl_start)
    RelativeLayout mRlStart;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.rl_end)
    RelativeLayout mRlEnd;
    @BindView(R.id.tv_type_name)
    TextView mTvTypeName;
    @BindView(R.id.rl_type)
    RelativeLayout mRlType;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.edit_day_no)
    EditText mEditDayNo;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_bumen_name)
    TextView mTvBumenName;
    @BindView(R.id.edit_reason)
    EditText mEditReason;
    @BindView(R.id.iv_shenpi)
    ImageView mIvShenpi;
    @BindView(R.id.tv_shenpi_name)
    TextView mTvShenpiName;
    @BindView(R.id.ll_shenpi)
    LinearLayout mLlShenpi;
    @BindView(R.id.gv)
    NoScrollGridView mGv;
    @BindView(R.id.btn_send)
    Button mBtnSend;


    /**
     * Last time picked, formatted from year to minute; it is written only by the time picker
     * listener.
     */
    private String orderTime;
    /**
     * Says which row gets the next picked time: 0 is the start time, anything else is the end
     * time. One picker serves both rows, so onClick must set this before each show().
     */
    private int location;
    private TimePickerView mTimePickerView;
    private String mDepartment_name;
    private String mUser_id;
    private OptionsPickerView mOptions;
    /**
     * Type names shown in the type picker. The list is cleared and refilled on every fetch and is
     * index-aligned with the local typeId list built in getOverTimeType.
     */
    private ArrayList<String> optionsType = new ArrayList<>();
    private PersonAdapter1 mPersonAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Non-null switches the screen to edit mode: the title changes, the fields are pre-filled, and
     * submission calls editWorkOvertime with an "Id" key instead of workOvertime.
     */
    private OvertimeDetailBean info;
    private ArrayList<Peoplebean.DataBean> mDatas;
    private String mId;
    /**
     * Copy-to people shown in the grid. After initView it is only changed in place (add, addAll,
     * clear), never reassigned, and it is the source of the CopyTo ids at submit.
     */
    private ArrayList<Peoplebean.DataBean> mListEntities = new ArrayList<>();
    /**
     * Approver user id; while empty or null it blocks submission. It is set from info in edit mode
     * or from request 300 in onActivityResult.
     */
    private String approver_id;

    private Peoplebean.DataBean mData;
    /**
     * Id of the chosen overtime type, sent as "OvertimeType". The visible type name is used only
     * to check that a choice was made.
     */
    private String mIdType;
    /**
     * Record id from the "id" extra; it is read only in edit mode, where it is sent as "Id".
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_overtime);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("申请加班");
        initView();
        initEvent();
    }

    private void initView() {
        mListEntities = new ArrayList<>();
        mDepartment_name = (String) SP.get(this, "department_name", "");
        mUser_id = (String) SP.get(this, "user_id", "");
        mTvBumenName.setText(mDepartment_name);
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startYear = calendar.get(Calendar.YEAR);
        // If the current year is Y, years Y-10 through Y can be picked, so no later year is
        // offered.
        mTimePickerView.setRange(startYear - 10, startYear);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_TO_MIN);
                if (location == 0) {
                    mTvStartTime.setText(orderTime);
                } else {
                    mTvEndTime.setText(orderTime);
                }
            }
        });

        mPersonAdapter = new PersonAdapter1(this, mListEntities);
        mGv.setAdapter(mPersonAdapter);
        // The list was just created above, so this always sets 1 here; edit mode sets it again
        // after the list is filled. The grid click handler treats position size as "add" and
        // size+1 as "delete".
        if (mListEntities.size() == 0) {
            mPersonAdapter.setAddSize(1);
        } else {
            mPersonAdapter.setAddSize(2);
        }
        info = (OvertimeDetailBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            mTvStartTime.setText(info.getData().getStartTime());
            mTvEndTime.setText(info.getData().getEndTime());
            mTvTypeName.setText(info.getData().getOvertimeTypeName());
            mIdType = info.getData().getOvertimeType();

            // String concatenation prints the stored day count as-is, e.g. 1.5 becomes "1.5".
            mEditDayNo.setText(info.getData().getDays() + "");
            mEditReason.setText(info.getData().getReason());
            id = getIntent().getStringExtra("id");
            // Pre-setting approver_id lets an edited request pass the approver check without
            // picking again.
            approver_id = String.valueOf(info.getData().getApprover());
            Glide.with(this).load(info.getData().getApproverAvatar() == null ? R.mipmap.icon_user_avatar : info.getData().getApproverAvatar()).placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(this)).into(mIvShenpi);

            // Each copy-to entry goes into copyTo and into the grid as a DataBean, with its id
            // turned into a string and the flag false. copyTo is rebuilt from mListEntities at
            // submit, so the grid is what gets sent.
            for (int i = 0; i < info.getData().getCopyToList().size(); i++) {
                copyTo.add(info.getData().getCopyToList().get(i).getCopyTo());
                mListEntities.add(new Peoplebean.DataBean("" + info.getData().getCopyToList().get(i).getCopyTo(), info.getData().getCopyToList().get(i).getCopyerName(), info.getData().getCopyToList().get(i).getCopyerAvatar(), false));
            }
            mPersonAdapter.setAddSize(mListEntities.size() == 0 ? 1 : 2);
            mPersonAdapter.notifyDataSetChanged();
            mTvTitle.setText("修改加班");
        }
    }

    private void initEvent() {
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // People fill positions 0 to size-1, followed by the action cells. With 3 people,
                // position 3 opens PeopleListAct with type 2 (request 100) and position 4 opens
                // DeleteActivity with the current list (request 200).
                if (position == mListEntities.size()) {
                    startActivityForResult(new Intent(AddOverTimeAct.this, PeopleListAct.class).putExtra("type", 2), 100);//抄送人员
                } else if (position == mListEntities.size() + 1) {
                    startActivityForResult(new Intent(AddOverTimeAct.this, DeleteActivity.class).putExtra("datas", mListEntities), 200);//删除
                }
            }
        });
    }

    @OnClick({R.id.rl_start, R.id.rl_end, R.id.rl_type, R.id.ll_shenpi, R.id.btn_send})
    public void onClick(View view) {
        // Rows map to actions: start/end set location and open the shared time picker, type
        // fetches types, the approver row opens PeopleListAct with type 1 (request 300), and send
        // submits.
        switch (view.getId()) {
            case R.id.rl_start:
                location = 0;
                mTimePickerView.show();
                break;
            case R.id.rl_end:
                location = 1;
                mTimePickerView.show();
                break;
            case R.id.rl_type:
                getOverTimeType();
                break;
            case R.id.ll_shenpi:
                startActivityForResult(new Intent(this, PeopleListAct.class).putExtra("type", 1), 300);
                break;
            case R.id.btn_send:
                addOvertimeWork();
                break;
        }
    }

    //加班申请
    private void addOvertimeWork() {
        String startTime = mTvStartTime.getText().toString().trim();
        String endTime = mTvEndTime.getText().toString().trim();
        String overtimeType = mTvTypeName.getText().toString().trim();
        String dayNo = mEditDayNo.getText().toString().trim();
        String bumen = mTvBumenName.getText().toString().trim();
        String reason = mEditReason.getText().toString().trim();
        // Checks run in this order, and the first failure shows a toast and sends nothing. The
        // time and type rows count as unset while their text still equals the prompt string
        // compared here.
        if (startTime.equals("请选择")) {
            showToast("请选择开始时间");
        } else if (endTime.equals("请选择")) {
            showToast("请选择结束时间");
        } else if (overtimeType.equals("请选择")) {
            showToast("请选择加班类型");
        } else if (TextUtils.isEmpty(dayNo)) {
            showToast("请输入加班天数");
        } else if (parseDays(dayNo) < 0.5) {
            showToast("加班时长0.5天起算");
        } else if (TextUtils.isEmpty(bumen)) {
            showToast("请联系相关领导！");
        } else if (TextUtils.isEmpty(reason)) {
            showToast("请输入加班原因");
        } else if (TextUtils.isEmpty(approver_id)) {
            showToast("请选择审批人");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("StartTime", startTime);
            map.put("EndTime", endTime);
            // Days is sent as the text of a double, so "2" is sent as "2.0".
            map.put("Days", "" + Double.valueOf(dayNo));
            map.put("OvertimeType", mIdType);
            map.put("DepartmentName", mDepartment_name);
            map.put("Reason", reason);
            map.put("MemberId", mUser_id);
            map.put("Approver", approver_id);
            // rebuild the copy-to list from the currently selected people
            copyTo.clear();
            // Each selected person's user_id must parse as an integer for Integer.valueOf; the ids
            // are kept in grid order.
            if (mListEntities != null && mListEntities.size() != 0) {
                for (int i = 0; i < mListEntities.size(); i++) {
                    copyTo.add(Integer.valueOf(mListEntities.get(i).getUser_id()));
                }
            }
            // Gson writes the Integer array as a JSON number array, e.g. [12, 15], or [] when no
            // one is selected.
            map.put("CopyTo", copyTo.toArray());

            setLoading(true);
            // Edit and add build the same JSON body; edit also adds "Id" and calls
            // editWorkOvertime instead of workOvertime.
            if (info != null) {
                map.put("Id", id);
                MediaType type = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(type, new Gson().toJson(map));
                addSub().add(RestApi2.get().editWorkOvertime(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<WorkOvertimeBean>(this) {
                            @Override
                            public void onNext(WorkOvertimeBean workOvertimeBean) {
                                if (workOvertimeBean.getReturnCode().equals("200")) {
                                    showToast("修改成功！");
                                    // The RxBus "addovertimesuc" event below is sent at once,
                                    // while finish() runs 1000 ms later on the main thread.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                    RxBus.get().send(new BusBean("addovertimesuc"));
                                } else {
                                    showToast(workOvertimeBean.getMsg());
                                }
                            }
                        }));
            } else {
                MediaType type = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(type, new Gson().toJson(map));
                addSub().add(RestApi2.get().workOvertime(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<WorkOvertimeBean>(this) {
                            @Override
                            public void onNext(WorkOvertimeBean workOvertimeBean) {
                                // Any return code other than "200" shows the server message and
                                // leaves the form open so it can be resubmitted.
                                if (workOvertimeBean.getReturnCode().equals("200")) {
                                    showToast("申请成功,请耐心等候！");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                    RxBus.get().send(new BusBean("addovertimesuc"));
                                } else {
                                    showToast(workOvertimeBean.getMsg());
                                }
                            }
                        }));
            }

        }

    }

    /**
     * Runs on every tap of the type row: it clears the names, builds a new picker and fetches the
     * types again, so the list reflects the latest server data.
     */
    private void getOverTimeType() {
        optionsType.clear();
        mOptions = new OptionsPickerView(this);
        addSub().add(RestApi2.get().workOvertimeType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<WorkOvertimeTypeBean>(this) {
                    @Override
                    public void onNext(WorkOvertimeTypeBean workOvertimeTypeBean) {
                        if (workOvertimeTypeBean.getReturnCode().equals("200")) {
                            // Holds the type ids in the same order as optionsType, so one picker
                            // index gives both the name and the id.
                            final List<String> typeId = new ArrayList<>();
                            for (int i = 0; i < workOvertimeTypeBean.getData().getTypes().size(); i++) {
                                optionsType.add(i, workOvertimeTypeBean.getData().getTypes().get(i).getName());
                                typeId.add(i, workOvertimeTypeBean.getData().getTypes().get(i).getId());
                            }
                            mOptions.show();
                            mOptions.setPicker(optionsType);
                            mOptions.setCyclic(false);
                            mOptions.setTitle("加班类型");
                            mOptions.setSelectOptions(0);
                            mOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // options1 indexes both lists. Picking index 1, for example,
                                    // shows the second name and stores the second id in mIdType.
                                    String s = optionsType.get(options1);
                                    mIdType = typeId.get(options1);
                                    mTvTypeName.setText(s);
                                }
                            });
                        } else {
                            showToast("" + workOvertimeTypeBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * Turns day text into a number. Unparsable text gives -1, which the caller's 0.5 minimum then
     * rejects.
     */
    private static double parseDays(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Integer ids sent as "CopyTo"; cleared and refilled from mListEntities on each submit.
     */
    List<Integer> copyTo = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these pairs are handled: 100/100 adds copy-to people, 200/200 replaces the list
        // after deletion, and 300/100 sets the approver. Other codes are ignored.
        if (requestCode == 100 && resultCode == 100) {
            mDatas = (ArrayList<Peoplebean.DataBean>) data.getSerializableExtra("datas");
            // New picks are appended only if contains() finds no equal entry. For example, with
            // the list [A, B] and the picks [B, C], the result is [A, B, C].
            if (mListEntities != null && mListEntities.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (!mListEntities.contains(mDatas.get(i))) {
                        mListEntities.add(mDatas.get(i));
                    }
                }
            } else {
                mListEntities.addAll(mDatas);
            }
            // Only the "add" cell is shown for an empty list, and both "add" and "delete"
            // otherwise, so the grid positions in initEvent stay valid.
            if (mListEntities.size() == 0) {
                mPersonAdapter.setAddSize(1);
            } else {
                mPersonAdapter.setAddSize(2);
            }
            mPersonAdapter.notifyDataSetChanged();
        }
        if (requestCode == 200 && resultCode == 200) {
            // The returned "entities" list fully replaces the current selection, since the delete
            // screen was given the whole list.
            mListEntities.clear();
            mDatas = (ArrayList<Peoplebean.DataBean>) data.getSerializableExtra("entities");
            mListEntities.addAll(mDatas);
            if (mListEntities.size() == 0) {
                mPersonAdapter.setAddSize(1);
            } else {
                mPersonAdapter.setAddSize(2);
            }
            mPersonAdapter.notifyDataSetChanged();
        }
        if (requestCode == 300 && resultCode == 100) {
            mData = (Peoplebean.DataBean) data.getSerializableExtra("data");
            approver_id = mData.getUser_id();
            mTvShenpiName.setText(mData.getUser_name());
            // Uses the default avatar when the picked person has none, drawn through the same
            // circular transform as in edit mode.
            Glide.with(this).load(mData.getAvatar() == null ? R.mipmap.icon_user_avatar : mData.getAvatar()).placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(this)).into(mIvShenpi);
        }
    }
}
