/*
 * Shows a questionnaire's results page in a ProgressWebView. onCreate binds the views, then
 * initToolBar sets the fixed title and the back action. Then initData builds the page address from
 * the "id" extra and the logged-in user's id, and loads it.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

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
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.utils.view.ProgressWebView;

/**
 * 调查结果
 */
public class QuestionnaireResultAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.webview)
    ProgressWebView mWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_questionnaire_result);
        ButterKnife.bind(this);
        // Both calls use fields that ButterKnife.bind fills in, so they must come after it.
        initToolBar();
        initData();
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mTvTitle.setText("调查结果");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public void initData() {

        // A missing "id" extra gives null, which concatenation turns into the text "null" in the
        // query string.
        String id = getIntent().getStringExtra("id");

        String url = "http://app.school.example/html/result.html?NewsID=" + id + "&user_id=" + UserLoginInfo.getLogin(this).getUser_id();

        mWebview.loadUrl(url);

    }


}
