/*
 * Lets the user edit one profile field (office phone, mobile number or email), chosen by the
 * "type" extra, with the current value from the "content" extra prefilled in the edit box. Tapping
 * the toolbar save item runs sendInfo. It validates the trimmed text, builds a JSON body with the
 * request code for that type plus user_id and the new value, and posts it through RestApi on an IO
 * thread. On status "1" the new value is sent on RxBus as a BusBean tagged TELPHONE, PHONE or
 * EMAIL, and the activity finishes 500 ms later.
 */
package com.raltaria.DeafSchool.feature.mine.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.InfoBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.SoftPanUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoActivity extends BaseActivity {
    private String mType;//更改传递过来要修改的类型
    /**
     * Value passed in the "content" extra; it is used here only to prefill the edit box.
     */
    private String content;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_info)
    EditText mEditInfo;
    /**
     * Event tags put in the BusBean after a successful save, one per editable type: 1 for "tel", 2
     * for "phone", 3 for "email".
     */
    public static final int TELPHONE =1;
    public static final int PHONE =2;
    public static final int EMAIL =3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before going back so it is not left open over the
                // previous screen.
                SoftPanUtil.hideSoftKeyboard(InfoActivity.this);
                onBackPressed();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_save);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                sendInfo();//发送修改请求
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        initEvent();
    }

    private void initEvent() {
        // The title and every later branch compare mType with "tel", "phone" or "email", so any
        // other value leaves the title at its layout default.
        mType = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        mEditInfo.setText(content);

        if (mType.equals("tel")){
            mTvTitle.setText("办公电话");
        }
        if (mType.equals("phone")){
            mTvTitle.setText("手机号码");
        }
        if (mType.equals("email")){
            mTvTitle.setText("邮箱");
        }

    }


    private void sendInfo() {//发送修改信息
        // Trimming makes input of only spaces count as empty.
        String info = mEditInfo.getText().toString().trim();
        String user_id = (String) SP.get(this,"user_id","");
        // Checks run in order and stop at the first that fails. Only phone has a length rule:
        // "138001380001" (12 characters) hits the >11 branch, while any 1 to 11 characters pass.
        // tel and email are checked only for emptiness.
        if (mType.equals("tel") && TextUtils.isEmpty(info)){
            showToast("请输入办公电话");
        }else if (mType.equals("phone") && TextUtils.isEmpty(info)){
            showToast("请输入手机号码");
        }else if (mType.equals("phone") && info.length()>11){
            showToast("请输入正确的手机号");
        }else if (mType.equals("email") && TextUtils.isEmpty(info)){
            showToast("请输入邮箱地址");
        }else{
            // Gson turns this into a JSON object with reqCode and a nested data object holding
            // user_id plus one field key; note that the phone case uses the key "mobile", not
            // "phone".
            Map<String,Object> map = new HashMap<>();
            Map<String,Object> mapData = new HashMap<>();
            mapData.put("user_id",user_id);
            if (mType.equals("tel")){
                map.put("reqCode","edu00023");
                mapData.put("tel",info);
            }else if (mType.equals("phone")){
                map.put("reqCode","edu00024");
                mapData.put("mobile",info);
            }else if (mType.equals("email")){
                map.put("reqCode","edu00025");
                mapData.put(  "email",info);
            }
            map.put("data",mapData);

            // The request runs on the IO scheduler and the result is delivered on the main thread,
            // where the toasts and RxBus send below happen.
            addSub().add(RestApi.get().changeInfo(new Gson().toJson(map))
                    .subscribeOn(Schedulers.io())           // 在子线程执行
                    .observeOn(AndroidSchedulers.mainThread())  // 在主线程完成
                    .subscribe(new MyObserver<InfoBean>(this) {
                        @Override
                        public void onNext(InfoBean infoBean) {
                            // Status "1" means success; otherwise the server's message is shown
                            // and the screen stays open so the user can try again.
                            if (infoBean.getStatus().equals("1")){
                                    if(mType.equals("tel")){
                                        RxBus.get().send(new BusBean(InfoActivity.TELPHONE,info));
                                    }else if (mType.equals("phone")){
                                        RxBus.get().send(new BusBean(InfoActivity.PHONE,info));
                                    }else if (mType.equals("email")){
                                        RxBus.get().send(new BusBean(InfoActivity.EMAIL,info));
                                    }
                                    showToast("修改成功");
                                    // This Handler is created inside onNext, which runs on the
                                    // main thread, so the delayed finish also runs there.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                            SoftPanUtil.hideSoftKeyboard(InfoActivity.this);
                                        }
                                    },500);
                            }else{
                                showToast(infoBean.getMsg());
                            }
                        }
                    }));
        }
    }
}
