/*
 * Edits the remark attached to a week's plan. onCreate reads the checker info, the existing
 * remark, the week name and the remark id from the launching Intent, then calls initEvent.
 * initEvent shows the checker's avatar and name, the week and the current remark text, and wires
 * the send button. Sending posts the trimmed remark and the user's member id as JSON to
 * changeRemark under mId. On return code "200" it sends a BusBean tagged "refusesuc" over RxBus
 * and finishes after one second; otherwise it shows the server message.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.PlanRemarkBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class ExitRemarkAct extends BaseActivity {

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
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    private PlanBaseInfo mPlanBaseInfo;
    private String mWeek;
    /**
     * Existing remark record from the "PlanRemark" extra; only its remark text is read, to prefill
     * the editor.
     */
    private PlanRemarkBean.DataBean date;
    /**
     * Remark id from the "id" extra, passed to changeRemark to pick the record to update.
     */
    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit_remark);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("编辑备注");
        // initEvent dereferences mPlanBaseInfo and date without null checks, so these extras must
        // be present and of these types.
        mPlanBaseInfo = (PlanBaseInfo) getIntent().getSerializableExtra("Checker");
        date = (PlanRemarkBean.DataBean) getIntent().getSerializableExtra("PlanRemark");
        mWeek = getIntent().getStringExtra("week");
        mId = getIntent().getStringExtra("id");
        initEvent();
    }

    private void initEvent() {
        mTvWeek.setText(mWeek);
        // Prefills the editor with the stored remark, so sending without edits resubmits it
        // unchanged.
        mEditContent.setText(date.getRemark());
        // Shows the checker's avatar URL, or the bundled default icon when it is null, cropped to
        // a circle.
        Glide.with(this).load(mPlanBaseInfo.getData().getChecker().getAvatar() == null ? R.mipmap.icon_user_avatar : mPlanBaseInfo.getData().getChecker().getAvatar()).
                transform(new GlideCircle(App.getContext())).
                placeholder(R.mipmap.icon_user_avatar).into(mIvAvater);
        mTvName.setText(mPlanBaseInfo.getData().getChecker().getName());
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRemark();
            }
        });
    }

    private void sendRemark() {
        String content = mEditContent.getText().toString().trim();
        // The trimmed text is checked, so a remark of only spaces shows the prompt and sends
        // nothing.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入工作内容");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("Remark", content);
            // MemberId is the logged-in user's id from the stored login info.
            map.put("MemberId", UserLoginInfo.getLogin(App.getContext()).getUser_id());
            setLoading(true);
            // The map, holding keys Remark and MemberId, is serialised by Gson into a JSON request
            // body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
            setLoading(true);
            // addSub registers the subscription with the base activity; observeOn delivers onNext
            // on the main thread.
            addSub().add(RestApi2.get().
                    changeRemark(mId, body).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Success is the return code string "200"; any other code shows the
                            // server message and leaves the screen open.
                            if (baseBean.getReturnCode().equals("200")) {
                                showToast("提交成功");
                                Handler handler = new Handler();
                                // The Handler is created on the main thread, so after 1000 ms the
                                // bus event is sent and then the screen finishes there.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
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
}
