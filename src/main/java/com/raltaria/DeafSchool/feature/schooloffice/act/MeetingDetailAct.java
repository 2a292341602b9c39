/*
 * Shows one meeting's details, loaded by the "id" extra and the logged-in user's id, and turns the
 * single action button into whatever step that user still has to take. onCreate binds the views
 * and, when an id is present, initView sets up the member grid and starts detailRequest. Its reply
 * reaches setData, which fills the labels, refills the shared member list and sets detailType. The
 * button handler reads detailType to show the meeting QR code, confirm attendance or open the
 * scanner; a scan comes back through onActivityResult, is checked by checkResult and sent by
 * signRequest. A successful confirm or sign reruns detailRequest so the screen shows the new
 * state.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PictureMeetingAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MeetingDetailBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 校务系列会议详情
 */
public class MeetingDetailAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_avater)
    ImageView ivAvater;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_invitedNumber)
    TextView tvInvitedNumber;
    @BindView(R.id.tv_confirmedNumber)
    TextView tvConfirmedNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_meeting_type)
    TextView tvMeetingType;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_theme)
    LinearLayout llTheme;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.ll_timemuch)
    LinearLayout llTimemuch;
    @BindView(R.id.tv_meeting_address)
    TextView tvMeetingAddress;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_meeting_content)
    TextView tvMeetingContent;
    @BindView(R.id.ll_place)
    LinearLayout llPlace;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * Set once in onCreate from the stored login and sent with every request this screen makes.
     */
    private String userId;
    /**
     * The single list instance handed to the adapter in initView; setData clears and refills it
     * rather than replacing it, so the adapter keeps seeing the current members. It is also passed
     * whole to MeetingManAct.
     */
    private ArrayList<MeetingDetailBean.DataEntity.DetailEntity.MeetingMembersEntity> mData;
    private PictureMeetingAdapter adapter;
    /**
     * Meeting id from the launching intent; onCreate finishes the screen when it is null or empty,
     * so later code can rely on it being set.
     */
    private String id;
    /**
     * Copied from the last detail reply and forwarded to MeetingManAct together with the members.
     */
    private boolean isNeedSign;
    private int detailType;//1:二维码 2:确认参加 3:已确认 4:需要签到，未签到 5已签到
    private static final int REQUEST_QR_CODE = 0x01;
    /**
     * Last successful detail reply, kept so the QR-code branch of the button can read the theme
     * and start time; it stays null until the first reply with code "200".
     */
    private MeetingDetailBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting_detail);
        ButterKnife.bind(this);
        userId = UserLoginInfo.getLogin(mContext).getUser_id();
        id = getIntent().getStringExtra("id");
        // Without an id there is nothing to load, so the screen closes before any view setup or
        // request.
        if (TextUtils.isEmpty(id)) {
            finish();
        } else {
            initView();
            initEvent();
        }
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("会议详情");
        // Five avatar cells per row of the member grid.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        mRecyclerview.setLayoutManager(manager);
        mData = new ArrayList<>();
        adapter = new PictureMeetingAdapter(mData, mContext);
        mRecyclerview.setAdapter(adapter);
        detailRequest();
    }

    private void detailRequest() {
        // Loading stays on until onCompleted below. A successful confirm or sign calls this method
        // again, so their loading indicator is also cleared here.
        setLoading(true);
        addSub().add(RestApi2.get().meetingDetail(userId, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MeetingDetailBean>(this) {
                    @Override
                    public void onNext(MeetingDetailBean meetingDetailBean) {
                        // Only return code "200" counts as success, and the reply is stored before
                        // setData so the button handler can use it; any other code shows the
                        // server message and leaves the previous content on screen.
                        if (meetingDetailBean.getReturnCode().equals("200")) {
                            bean = meetingDetailBean;
                            setData(meetingDetailBean);
                        } else {
                            showToast("" + meetingDetailBean.getMsg());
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
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Position 4 is the fifth cell, the last one of the first five-column row; only
                // that cell opens the member list screen, with the whole list and the sign flag.
                if (pos == 4) {
                    startActivity(new Intent(MeetingDetailAct.this, MeetingManAct.class)
                            .putExtra("meetingMembers", mData)
                            .putExtra("isNeedSign", isNeedSign));
                }
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detailType is set by setData. Types 3 and 5 have no case, so a tap does nothing
                // there, and before the first reply it is 0, which also matches no case.
                switch (detailType) {
                    case 1://二维码
                        startActivity(new Intent(mContext, QrCodeActivity.class)
                                .putExtra("id", id)
                                .putExtra("theme", bean.getData().getDetail().getTheme())
                                .putExtra("startTime", bean.getData().getDetail().getStartTime()));
                        break;
                    case 2://确认
                        affirmRequest();
                        break;
                    case 4://扫码签到
                        // The scanner returns its text through onActivityResult under
                        // REQUEST_QR_CODE.
                        Intent i = new Intent(mContext, CaptureActivity.class);
                        startActivityForResult(i, REQUEST_QR_CODE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful scan return that carries data; a cancelled scan leaves the
        // screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_QR_CODE) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    Log.e("tag", result);
                    // The scanned text must look like a lowercase UUID before it is sent as the
                    // sign-in value; anything else only shows a prompt to scan the correct code.
                    if (checkResult(result)){
                        signRequest(result);
                    }else {
                        showToast("请扫描正确的二维码");
                    }
                }
            }
        }
    }

    private void signRequest(String result) {
        setLoading(true);
        // The scanned value, not the meeting id, identifies what to sign into.
        addSub().add(RestApi2.get().meetingSign(userId, result)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // On success loading is left on, and detailRequest clears it when the
                        // refreshed detail completes; on failure it is cleared here because no
                        // further request follows.
                        if (bean.getReturnCode().equals("200")) {
                            showToast("签到成功");
                            detailRequest();
                        } else {
                            setLoading(false);
                            showToast(bean.getMsg().toString());
                        }
                    }
                }));
    }

    private void affirmRequest() {
        setLoading(true);
        // Confirms attendance for this user and this meeting id.
        addSub().add(RestApi2.get().meetingConfirm(userId, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Same loading hand-off as signRequest: success refreshes the detail, and
                        // failure turns loading off here.
                        if (bean.getReturnCode().equals("200")) {
                            showToast("确认成功");
                            detailRequest();
                        } else {
                            setLoading(false);
                            showToast(bean.getMsg().toString());
                        }
                    }
                }));
    }

    public void setData(MeetingDetailBean data) {
        // Within this screen it is called only from detailRequest, with a reply whose code was
        // "200".
        MeetingDetailBean.DataEntity.DetailEntity entity = data.getData().getDetail();
        Glide.with(mContext).load(entity.getMemberAvatar()).crossFade()
                .error(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(mContext))
                .placeholder(R.mipmap.icon_user_avatar).into(ivAvater);
        // Only status 0 sets the cancelled label; other values leave tvStatus as it was.
        if (data.getData().getDetail().getStatus() == 0) {//取消
            tvStatus.setText("(已取消)");
        }
        tvName.setText(entity.getMemberName());
        tvTheme.setText(entity.getTheme());
        tvInvitedNumber.setText("邀请：" + entity.getParticipantsNumber() + "人");
        tvConfirmedNumber.setText("已确认：" + entity.getConfirmedNumber() + "人");
        tvStartTime.setText(entity.getStartTime());
        tvDuration.setText(entity.getEstimatedDuration() + "分钟");
        // Types 1 to 4 map to fixed labels; any other value leaves the previous text in place.
        if (entity.getMeetingType() == 1) {
            tvMeetingType.setText("教研活动");
        } else if (entity.getMeetingType() == 2) {
            tvMeetingType.setText("教师培训");
        } else if (entity.getMeetingType() == 3) {
            tvMeetingType.setText("行政会议");
        } else if (entity.getMeetingType() == 4) {
            tvMeetingType.setText("其他会议");
        }
        tvMeetingAddress.setText(entity.getAddress());
        tvMeetingContent.setText(entity.getContent());
        isNeedSign = data.getData().getDetail().isNeedSign();

        // Clear then addAll keeps the adapter's list instance, and it replaces the members rather
        // than appending them when a confirm or sign refresh calls setData again.
        mData.clear();
        mData.addAll(data.getData().getDetail().getMeetingMembers());
        adapter.setNeedSign(data.getData().getDetail().isNeedSign());
        adapter.notifyDataSetChanged();
        // A sponsor gets the QR-code button (type 1) only when sign-in is required; otherwise the
        // button is hidden and detailType is left unchanged. A non-sponsor gets confirm (2), scan
        // to sign (4), signed (5) or confirmed (3). For example, confirmed, sign required and not
        // yet signed gives type 4 and the scan text.
        if (data.getData().isIsSponsor()) {//发起人
            if (data.getData().getDetail().isNeedSign()) {
                mBtn.setVisibility(View.VISIBLE);
                detailType = 1;
                mBtn.setText("二维码");
            } else {
                mBtn.setVisibility(View.GONE);
            }
        } else {//非发起人
            if (data.getData().isIsConfirmed()) {//已确认
                if (data.getData().getDetail().isNeedSign()) {//需要签到
                    if (data.getData().isIsSigned()) {//已签到
                        detailType = 5;
                        // Types 5 and 3 have no action, so they make the button unclickable and
                        // recolour it.
                        mBtn.setClickable(false);
                        mBtn.setBackgroundResource(R.drawable.but_green);
                        mBtn.setText("已签到");
                    } else {//未签到
                        detailType = 4;
                        mBtn.setText("扫码签到");
                    }
                } else {//不需要签到
                    detailType = 3;
                    mBtn.setClickable(false);
                    mBtn.setBackgroundResource(R.drawable.bg_gray);
                    mBtn.setText("已确认");
                }
            } else {//未确认
                detailType = 2;
                mBtn.setText("确认");
            }
        }
    }
    /**
     * Matches the 8-4-4-4-12 layout of lowercase hex digits joined by hyphens, the text form of a
     * UUID, and the whole string must match. For example "123e4567-e89b-12d3-a456-426614174000"
     * passes, while the same value in uppercase or without hyphens fails.
     */
    public static boolean checkResult(String result){
        String regEx="^[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}$";
        Pattern p= Pattern.compile(regEx);
        Matcher m = p.matcher(result);
        boolean rs = m.matches();
        return rs;
    }
}
