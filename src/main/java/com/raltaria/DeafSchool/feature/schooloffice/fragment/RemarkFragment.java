/*
 * Collects a weekly remark for the checker passed in by the host activity and submits it. The week
 * label opens a picker built from the plan info's weeks, which records the chosen week's id. The
 * send button validates the week and content, then posts a JSON body whose remark is prefixed with
 * the user's department. On a success code the activity closes after a second and a publish event
 * is sent on the bus.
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
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class RemarkFragment extends BaseFragment {
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.iv_avater)
    ImageView mIvAvater;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    Unbinder unbinder;
    private PlanBaseInfo mPlanBaseInfo;
    /**
     * Parallel lists indexed by picker position, holding the name shown and the id sent for each
     * week.
     */
    ArrayList<String> weekInfos = new ArrayList<>();
    ArrayList<String> weekIds = new ArrayList<>();
    /**
     * Week id from the picker. It stays null until a week is chosen.
     */
    private String mId;
    private String mSemesterId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_remark, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent must carry the plan info under "Checker", which is dereferenced right below
        // without a null check.
        mPlanBaseInfo = (PlanBaseInfo) getActivity().getIntent().getSerializableExtra("Checker");
        mSemesterId = getActivity().getIntent().getStringExtra("SemesterId");
        Glide.with(getContext()).load(mPlanBaseInfo.getData().getChecker().getAvatar() == null ? R.mipmap.icon_user_avatar : mPlanBaseInfo.getData().getChecker().getAvatar())
             .transform(new GlideCircle(getContext())).placeholder(R.mipmap.icon_user_avatar).into(mIvAvater);

        mTvName.setText(mPlanBaseInfo.getData().getChecker().getName());

        // Click listeners are attached by hand here, since this class has no @OnClick methods.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRemark();

            }
        });

        mTvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooesWeek();

            }
        });
    }

    private void chooesWeek() {
        final OptionsPickerView pickerView = new OptionsPickerView<>(getContext());

        final List<PlanBaseInfo.DataBean.WeeksBean> weeks = mPlanBaseInfo.getData().getWeeks();

        // Clearing before refilling keeps names and ids at the same index each time the picker
        // reopens.
        weekInfos.clear();
        weekIds.clear();
        for (int i = 0; i < weeks.size(); i++) {
            weekInfos.add(i, weeks.get(i).getWeekName());
            weekIds.add(i, weeks.get(i).getId());
        }

        pickerView.setPicker(weekInfos);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(0);
        pickerView.show();
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picker index selects both the label text and the week id, which relies on
                // the two lists staying aligned.
                mTvWeek.setText(weekInfos.get(options1));
                mId = weekIds.get(options1);
            }
        });
    }

    private void sendRemark() {
        String week = mTvWeek.getText().toString().trim();
        String content = mEditContent.getText().toString().trim();
        // The week is checked against a fixed prompt text rather than for emptiness. This branch
        // therefore catches only a label that still shows exactly that text.
        if (week.equals("请选择")) {
            showToast("请选择周次");
        } else if (TextUtils.isEmpty(content)) {
            showToast("请输入工作内容");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("SemesterId", mSemesterId);
            map.put("WeekId", mId);
            // The remark is the user's department name, a colon and the content. For example,
            // department "A" with content "B" becomes "A:B".
            map.put("Remark", UserLoginInfo.getLogin(getContext()).getDepartment_name() + ":" + content);
            map.put("AuditUserId", mPlanBaseInfo.getData().getChecker().getId());
            map.put("AuditUserName", mPlanBaseInfo.getData().getChecker().getName());
            map.put("CreateUserId", UserLoginInfo.getLogin(getContext()).getUser_id());
            // Loading is switched on only once validation has passed, just before the request is
            // built.
            setLoading(true);

            Gson gson = new Gson();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(map));

            addSub().add(RestApi2.get()
                                .creatRemark(body)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<BaseBean>(this) {
                                    @Override
                                    public void onNext(BaseBean baseBean) {
                                        if (baseBean.getReturnCode().equals("200")) {
                                            showToast("提交成功");
                                            // onNext runs on the main thread because of observeOn,
                                            // so this Handler and its delayed task use that
                                            // thread.
                                            Handler handler = new Handler();
                                            handler.postDelayed(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // After one second the activity is closed if the
                                                            // fragment is still attached. The publish event is
                                                            // sent either way.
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the fragment's view is destroyed.
        unbinder.unbind();
    }
}
