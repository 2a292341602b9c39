/*
 * Shows one user's profile, identified by the "id" Intent extra, and lets the viewer open a
 * private chat with them. request sends a profile query. On success it fills the name and a round
 * avatar, then reveals either the student block or the teacher block depending on auth_id. The
 * name kept from that reply is passed to RongIM when the chat button is tapped.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.news.bean.PersonInfoBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.ll_teacher)
    LinearLayout llTeacher;
    @BindView(R.id.tv_one_card)
    TextView tvOneCard;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_bumen)
    TextView tvBumen;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.tv_jiaoyanzu)
    TextView tvJiaoyanzu;
    @BindView(R.id.tv_tel_phone)
    TextView tvTelPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.rl_tel_phone)
    RelativeLayout rlTelPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;

    /**
     * User id taken from the Intent extra "id". It is used both in the profile query and as the
     * private-chat target.
     */
    private String memberId;
    /**
     * Name from the last successful profile reply. It stays null until one arrives and is passed
     * to startPrivateChat together with memberId.
     */
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_info);
        ButterKnife.bind(this);
        memberId = getIntent().getStringExtra("id");
        // An empty id skips the request and finishes, but initView and initEvent below still run
        // on the closing screen.
        if (TextUtils.isEmpty(memberId)) {
            finish();
        } else {
            request();
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        btnChat.setOnClickListener(this);
    }

    /**
     * Builds {"reqCode":"edu00028","data":{"user_id":memberId}} with Gson and hands it to
     * PersonInfo as a JSON string, not as a RequestBody. A status other than "1" leaves the views
     * unchanged and shows the server message.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00028");
        Map<String, String> data = new HashMap<>();
        data.put("user_id", memberId);
        map.put("data", data);
        setLoading(true);
        addSub().add(
                RestApi.get().PersonInfo(new Gson().toJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<PersonInfoBean>(this) {
                            @Override
                            public void onNext(PersonInfoBean bean) {
                                // Loading ends on any reply, before the status is checked.
                                setLoading(false);
                                if (bean.getStatus().equals("1")) {
                                    name = bean.getData().getName();
                                    tvName.setText(name);
                                    // The avatar is drawn circular through GlideCircle, and a
                                    // failed load shows the default user icon.
                                    Glide.with((Context) mContext)
                                            .load(bean.getData().getAvatar())
                                            .crossFade()
                                            .error(R.mipmap.icon_user_avatar)
                                            .transform(new GlideCircle(mContext))
                                            .into(ivAvatar);
                                    // auth_id "6" fills the student block and "10" fills the
                                    // teacher block. Any other value leaves both blocks at their
                                    // layout visibility, with only the name and avatar set.
                                    if (bean.getData().getAuth_id().equals("6")) {
                                        // 1-男 2-女
                                        llStudent.setVisibility(View.VISIBLE);
                                        tvType.setText("学生");
                                        // A gender code other than "1" or "2" leaves tvSex with
                                        // its layout text.
                                        switch (bean.getData().getGender()) {
                                            case "1":
                                                tvSex.setText("男");
                                                break;
                                            case "2":
                                                tvSex.setText("女");
                                                break;
                                        }
                                        tvAge.setText(bean.getData().getAge());
                                        tvOneCard.setText(bean.getData().getStunu());
                                        tvGrade.setText(bean.getData().getClass_name());
                                    } else if (bean.getData().getAuth_id().equals("10")) {
                                        llTeacher.setVisibility(View.VISIBLE);
                                        tvType.setText("老师");
                                        tvBumen.setText(bean.getData().getDepartment_name());
                                        tvJiaoyanzu.setText(bean.getData().getDivision_name());
                                        tvTelPhone.setText(bean.getData().getTel());
                                        tvPhone.setText(bean.getData().getMobile());
                                        tvEmail.setText(bean.getData().getEmail());
                                    }
                                } else {
                                    showToast(bean.getMsg());
                                }
                            }
                        })
        );
    }

    private void initView() {
        tvTitle.setText("详细资料");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the chat button is handled, and an empty memberId opens no chat.
        switch (v.getId()) {
            case R.id.btn_chat:
                if (!TextUtils.isEmpty(memberId)) {
                    RongIM.getInstance().startPrivateChat(mContext, memberId, name);
                }
                break;
        }
    }
}
