/*
 * Shows one questionnaire as a web page and lets the page close the screen. onCreate binds the
 * views and then calls initToolBar. initToolBar sets the title from the "title" extra, builds the
 * page address from the "id" extra and the logged-in user's id, turns on JavaScript and registers
 * a JsInteration object under the name "app". Page script can then call back() to finish the
 * activity one second later.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.UserLoginInfo;

/**
 * 问卷详情
 */
public class QuestionnaireDetailAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_questionnaire_detail);
        // ButterKnife.bind must run before initToolBar, because the @BindView fields stay null
        // until it fills them.
        ButterKnife.bind(this);

        initToolBar();
    }


    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        String title = getIntent().getStringExtra("title");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mTvTitle.setText(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If the "id" extra is absent, getStringExtra returns null, and string concatenation then
        // puts the text "null" into the query.
        String id = getIntent().getStringExtra("id");

        String url = "http://app.school.example/html/questionnaire.html?NewsID=" + id + "&user_id=" + UserLoginInfo.getLogin(this).getUser_id();
        Log.e("TAG", "initToolBar: " + url);
        mWebview.loadUrl(url);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new JsInteration(), "app");

        // Links the page follows are loaded into this same WebView rather than handed to a
        // browser.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebview.loadUrl(url);
                return false;
            }
        });

    }

    public class JsInteration {
        @JavascriptInterface
        public void back() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }


}
