/*
 * Profile screen with two layouts: the teacher block shows when the login's auth id is "10", and
 * the student block shows otherwise. The teacher block is filled from SharedPreferences and the
 * student block from the stored login info. On view creation it subscribes to RxBus so edits made
 * elsewhere update the tel, mobile and email rows. It then chooses the layout, fills it, fetches
 * the points balance and sends a reward request. Clicking a contact row opens InfoActivity with
 * that row's type and current text. The points row opens IntegralActivity with the last fetched
 * balance, and the exit button goes to DialogHelper.exit.
 */
package com.raltaria.DeafSchool.feature.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.IntegralBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.mine.act.InfoActivity;
import com.raltaria.DeafSchool.feature.mine.act.IntegralActivity;
import com.raltaria.DeafSchool.feature.mine.act.MyTeacherAct;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DialogHelper;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {


    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tfv_no)
    TextView mTfvNo;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_jiaoyanzhu)
    TextView mTvJiaoyanzhu;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.rl_integral)
    RelativeLayout mRlIntegral;
    @BindView(R.id.tv_tel_phone)
    TextView mTvTelPhone;
    @BindView(R.id.rl_tel_phone)
    RelativeLayout mRlTelPhone;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.rl_email)
    RelativeLayout mRlEmail;

    @BindView(R.id.btn_exit)
    Button mBtnExit;
    @BindView(R.id.iv_avatar_s)
    ImageView mIvAvatarS;
    @BindView(R.id.tv_name_s)
    TextView mTvNameS;
    @BindView(R.id.tv_class_s)
    TextView mTvClassS;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_birthday_s)
    TextView mTvBirthdayS;
    @BindView(R.id.stuty_no)
    TextView mStutyNo;
    @BindView(R.id.card_no_s)
    TextView mCardNoS;
    @BindView(R.id.tv_parents_s)
    TextView mTvParentsS;
    @BindView(R.id.tv_parents_name)
    TextView mTvParentsName;
    @BindView(R.id.tv_parents_phone)
    TextView mTvParentsPhone;
    @BindView(R.id.tv_parents_work)
    TextView mTvParentsWork;
    @BindView(R.id.family_address)
    TextView mFamilyAddress;
    @BindView(R.id.tv_my_teacher)
    TextView mTvMyTeacher;
    @BindView(R.id.ll_teacher)
    LinearLayout mLlTeacher;
    @BindView(R.id.ll_student)
    LinearLayout mLlStudent;

    /**
     * Rebuilt on every click, so it only ever holds the most recent intent.
     */
    private Intent mIntent;
    private String mAuth_id;
    /**
     * Balance from the last successful getIntegral; it stays 0 until then, so tapping the points
     * row early passes 0.
     */
    private int mAvailable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // Maps BusBean.action to a row: 1 to the tel row, 2 to the mobile row, 3 to email. Any
        // other action or event type is ignored. observeOn(mainThread) keeps the setText calls on
        // the UI thread.
        addSub().add(RxBus.get().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean) {
                    if (((BusBean) o).action == 2) {
                        mTvPhone.setText(((BusBean) o).msg);
                    } else if (((BusBean) o).action == 3) {
                        mTvEmail.setText(((BusBean) o).msg);
                    } else if (((BusBean) o).action == 1) {
                        mTvTelPhone.setText(((BusBean) o).msg);
                    }
                }

            }
        }));

        mAuth_id = UserLoginInfo.getLogin(getContext()).getAuth_id();
        if (mAuth_id.equals("10")) {
            mLlTeacher.setVisibility(View.VISIBLE);
            mLlStudent.setVisibility(View.GONE);
        } else {
            mLlTeacher.setVisibility(View.GONE);
            mLlStudent.setVisibility(View.VISIBLE);
        }
        initData();

        getIntegral();
        getReward();

    }

    private void getReward() {
        // The user id comes from UserLoginInfo here, while getIntegral reads it from SP. Unlike
        // getIntegral, this chain has no subscribeOn.
        addSub().add(RestApi2.get().firstViewReward(UserLoginInfo.getLogin(getContext()).getUser_id(), 6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only a non-200 code gives feedback (a toast); a successful response is
                        // otherwise ignored.
                        if (!baseBean.getReturnCode().equals("200")) {
                            showToast(baseBean.getMsg());
                        }
                    }
                }));
    }

    private void getIntegral() {
        addSub().add(
                RestApi2.get().getIntegral((String) SP.get(getContext(), "user_id", ""))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<IntegralBean>(this) {
                            @Override
                            public void onNext(IntegralBean integralBean) {
                                if (integralBean.getReturnCode().equals("200")) {
                                    mAvailable = integralBean.getData().getAvailable();
                                    // The int is turned into a String because
                                    // TextView.setText(int) would treat the number as a string
                                    // resource id.
                                    mTvIntegral.setText("" + mAvailable);
                                } else {
                                    // Concatenating with "" turns a null message into the text
                                    // "null" instead of passing null on.
                                    showToast("" + integralBean.getMsg());
                                }
                            }
                        }));
    }

    private void initData() {
        mTvTitle.setText("我的");
        if (mAuth_id.equals("10")) {
            // Each SP read defaults to "" when the key is missing, so an absent value shows an
            // empty field rather than failing.
            String name = (String) SP.get(getContext(), "name", "");
            String tel = (String) SP.get(getContext(), "tel", "");
            String department_name = (String) SP.get(getContext(), "department_name", "");
            String avatar = (String) SP.get(getContext(), "avatar", "");
            String division_name = (String) SP.get(getContext(), "division_name", "");
            String mobile = (String) SP.get(getContext(), "mobile", "");
            String email = (String) SP.get(getContext(), "email", "");
            String user_id = (String) SP.get(getContext(), "user_id", "");
            String nick = (String) SP.get(getContext(), "nick", "");


            // Placeholder shows until the avatar loads, and GlideCircle is applied as the bitmap
            // transformation.
            Glide.with(this).load(avatar).placeholder(R.mipmap.icon_user_avatar)
                    .transform(new BitmapTransformation[]{new GlideCircle(getContext())}).into(mIvAvatar);
            mTvName.setText(name);
            // The nick value is shown in the tfv_no field.
            mTfvNo.setText(nick);
            mTvBumen.setText(department_name);
            mTvJiaoyanzhu.setText(division_name);
            mTvTelPhone.setText(tel);
            mTvPhone.setText(mobile);
            mTvEmail.setText(email);
        } else if (mAuth_id.equals("6")) {
            // A null avatar is swapped for an empty string before loading; the placeholder and
            // GlideCircle are set up as in the teacher branch.
            Glide.with(getContext()).load(UserLoginInfo.getLogin(getContext()).getAvatar() == null ? "" : UserLoginInfo.getLogin(getContext()).getAvatar()).
                    placeholder(R.mipmap.icon_user_avatar).transform(new BitmapTransformation[]{new GlideCircle(getContext())}).into(mIvAvatarS);
            // Gender "1" selects the man icon, and any other non-null value selects the women
            // icon; a null gender would throw here.
            if (UserLoginInfo.getLogin(getContext()).getGender().equals("1")) {
                Glide.with(getContext()).load(R.mipmap.icon_man).into(mIvSex);
            } else {
                Glide.with(getContext()).load(R.mipmap.icon_women).into(mIvSex);
            }
            // Each field calls UserLoginInfo.getLogin again instead of holding one result.
            mStutyNo.setText(UserLoginInfo.getLogin(getContext()).getStunu());
            mFamilyAddress.setText(UserLoginInfo.getLogin(getContext()).getAddress());
            mCardNoS.setText(UserLoginInfo.getLogin(getContext()).getCertno());
            mTvBirthdayS.setText(UserLoginInfo.getLogin(getContext()).getBirth());
            mTvParentsS.setText(UserLoginInfo.getLogin(getContext()).getG1title());
            mTvParentsName.setText(UserLoginInfo.getLogin(getContext()).getG1name());
            mTvParentsPhone.setText(UserLoginInfo.getLogin(getContext()).getG1tel());
            mTvParentsWork.setText(UserLoginInfo.getLogin(getContext()).getG1work());
            mTvNameS.setText(UserLoginInfo.getLogin(getContext()).getName());
            // Appends a fixed literal suffix to the class name.
            mTvClassS.setText(UserLoginInfo.getLogin(getContext()).getClass_name()+"(1.0.6)");
        }
    }

    /**
     * One ButterKnife handler for six views, dispatched by view id.
     */
    @OnClick({R.id.rl_integral, R.id.rl_tel_phone, R.id.rl_phone, R.id.rl_email, R.id.tv_my_teacher, R.id.btn_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tel_phone:
                mIntent = new Intent(getContext(), InfoActivity.class);
                mIntent.putExtra("type", "tel");
                // Sends the row's current trimmed text, so a value updated through RxBus is the
                // one passed on.
                mIntent.putExtra("content", mTvTelPhone.getText().toString().trim());
                startActivity(mIntent);
                break;
            case R.id.rl_phone:
                mIntent = new Intent(getContext(), InfoActivity.class);
                mIntent.putExtra("type", "phone");
                mIntent.putExtra("content", mTvPhone.getText().toString().trim());
                startActivity(mIntent);
                break;
            case R.id.rl_email:
                mIntent = new Intent(getContext(), InfoActivity.class);
                mIntent.putExtra("type", "email");
                mIntent.putExtra("content", mTvEmail.getText().toString().trim());
                startActivity(mIntent);
                break;
            case R.id.rl_integral:
                mIntent = new Intent(getContext(), IntegralActivity.class);
                // Passes the cached int balance, not the label text.
                mIntent.putExtra("integral", mAvailable);
                startActivity(mIntent);
                break;
            case R.id.tv_my_teacher:
                mIntent = new Intent(getContext(), MyTeacherAct.class);
                startActivity(mIntent);
                break;
            case R.id.btn_exit:
                DialogHelper.exit(getActivity());
                break;
        }
    }
}
