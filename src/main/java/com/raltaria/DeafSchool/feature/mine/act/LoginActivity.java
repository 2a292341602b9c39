/*
 * Login screen that checks the username and password fields and posts them as a JSON request with
 * reqCode "edu00001" through RestApi. On status "1" it saves the login state and user info, opens
 * MainActivity and finishes. When started with the "exit" extra equal to 1, it first shows a
 * dialog saying the account was signed in elsewhere; the form works the same either way.
 */
package com.raltaria.DeafSchool.feature.mine.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.LoginBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.view.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_one)
    ImageView mIvOne;
    @BindView(R.id.edit_pwd)
    EditText mEditPwd;
    @BindView(R.id.edit_userName)
    EditText mEditUserName;
    @BindView(R.id.rl_user)
    RelativeLayout mRlUser;
    @BindView(R.id.rl_pwd)
    RelativeLayout mRlPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_two)
    ImageView mIvTwo;
    /**
     * Holds the "exit" extra, which is -1 when absent; only the value 1 brings up the dialog.
     */
    private int exit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
        ViewUtil.zhuangtailan2(this);
        exit = getIntent().getIntExtra("exit", -1);
        if (exit == 1) {
            // The dialog only informs the user; dismissing it leaves them on this screen to log in
            // again.
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("检测到您的账号在别处登录，请重新登录")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        initEvent();
    }

    private void initEvent() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogin();
            }
        });
    }

    private void sendLogin() {//发送登陆请求
        String pwd = mEditPwd.getText().toString().trim();
        String userName = mEditUserName.getText().toString().trim();
        // The username is checked before the password, so with both empty only the username prompt
        // appears.
        if (TextUtils.isEmpty(userName)) {
            showToast("请您输入用户名");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请您输入您的密码");
        } else {
            // The loading state is switched on only after both fields pass, so an empty-field
            // toast does not show it.
            setLoading(true);
            Map<String, Object> map = new HashMap<>();
            map.put("reqCode", "edu00001");
            Map<String, String> mapData = new HashMap<>();
            mapData.put("username", userName);
            // Both values are trimmed, so leading or trailing spaces in the password are not sent.
            mapData.put("password", pwd);
            map.put("data", mapData);

            addSub().add(RestApi.get().sendLogin(new Gson().toJson(map))
                    .subscribeOn(Schedulers.io())           // 在子线程执行
                    .observeOn(AndroidSchedulers.mainThread())  // 在主线程完成
                    .subscribe(new MyObserver<LoginBean>(this) {
                        @Override
                        public void onNext(LoginBean loginBean) {

                            if (loginBean.getStatus().equals("1")) {
                                showToast("登录成功");
                                // The login state and user info are stored before MainActivity
                                // starts, so they are in place when the next screen opens.
                                SP.saveLogin(LoginActivity.this);//保存登录状态
                                UserLoginInfo.saveUserInfo(loginBean, LoginActivity.this);//保存用户信息
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing removes the login screen, so Back from MainActivity
                                // does not return here.
                                finish();
                            } else {
                                // Appending "" turns a null message into the text "null" rather
                                // than passing null to showToast.
                                showToast(loginBean.getMsg() + "");
                            }
                        }
                    }));
        }
    }

}
