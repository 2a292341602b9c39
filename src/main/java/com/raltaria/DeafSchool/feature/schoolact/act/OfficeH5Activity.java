/*
 * Shows one of three fixed web pages, chosen by the "title" extra, in a ProgressWebView. Each
 * branch sets the toolbar title and loads its page address. The first two branches also set
 * category to 2 or 3 and call getReward. getReward sends the user id and that category and shows
 * the server's message when the return code is not "200".
 */
package com.raltaria.DeafSchool.feature.schoolact.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.view.ProgressWebView;

import rx.android.schedulers.AndroidSchedulers;

public class OfficeH5Activity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.webview)
    ProgressWebView mWebview;

    private String mUrl;
    /**
     * Assigned only in the first two branches; it stays 0 for the rules page, which never calls
     * getReward.
     */
    private int category ;//2：校历、3：作息时间


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calendar);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // equals is called on this value, so a missing "title" extra throws NullPointerException.
        String title = getIntent().getStringExtra("title");
        if (title.equals("校历")) {
            mTvTitle.setText("校历");
            category = 2;
            // Only the calendar page carries the user id as a query parameter.
            mUrl = "http://bocapp.school.example/html/schoolCalendar.html?user_id=" + UserLoginInfo.getLogin(OfficeH5Activity.this).getUser_id();
            mWebview.loadUrl(mUrl);
            // Called after category is set, because getReward reads the field at call time.
            getReward();

        } else if (title.equals("作息时间")) {
            mTvTitle.setText("作息时间");
            category = 3;
            mUrl = "http://bocapp.school.example/html/time_table.html";
            mWebview.loadUrl(mUrl);
            getReward();
        } else if (title.equals("积分规则")) {
            mTvTitle.setText("积分规则");
            mUrl = "http://bocapp.school.example/html/rules.html";
            // A title matching none of the three branches loads nothing and leaves the toolbar
            // title as the layout set it.
            mWebview.loadUrl(mUrl);
        }




    }

    private void getReward() {
        addSub().add(RestApi2.get().firstViewReward(
                UserLoginInfo.getLogin(OfficeH5Activity.this).getUser_id(),category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(OfficeH5Activity.this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A "200" return code is silent; any other code shows the server's
                        // message.
                        if (!baseBean.getReturnCode().equals("200")) {

                            showToast(baseBean.getMsg());
                        }
                    }
                })
        );
    }
}
