/*
 * Shows a news article in a WebView and requests a view reward for it. onCreate reads "newsId" and
 * builds the page address from it and the logged-in user id, then calls initEvent. initEvent
 * installs a WebViewClient that turns two kinds of link into screens: a link containing
 * SEE_LINKMAN opens BrowseManActivity for the same news id, and a link containing SEE_IMAGE opens
 * NewsH5ImageAct with the clicked address. Any other link loads normally. initEvent also enables
 * JavaScript, loads the page and calls getReward, which shows the server's message when the return
 * code is not "200".
 */
package com.raltaria.DeafSchool.feature.schoolact.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;

import rx.android.schedulers.AndroidSchedulers;

public class NewsH5Act extends BaseActivity {
    //新闻详情



    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.webview)
    WebView mWebview;

    private String mNewsId;
    private String mUrl;
    private WebViewClient mClient;



    /**
     * Both markers are matched against clicked URLs with contains, so they only need to appear
     * somewhere in the address.
     */
    private static final String SEE_LINKMAN = "www.check.com";
    private static final String SEE_IMAGE = "src=http://iwork.school.example";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_h5);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("新闻详情");
        mNewsId = getIntent().getStringExtra("newsId");
        // The news id and user id travel as query parameters; a missing extra is concatenated as
        // the text "null".
        mUrl = "http://bocapp.school.example/html/news.html?NewsID=" + mNewsId + "&user_id=" + UserLoginInfo.getLogin(this).getUser_id();
        initEvent();
    }


    private void initEvent() {
        mClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // SEE_LINKMAN is tested first, so a URL containing both markers opens the viewer
                // list.
                if (url.contains(SEE_LINKMAN)) {
                    //解析出来链接， 不算页面跳转
                    Intent intent = new Intent(NewsH5Act.this,BrowseManActivity.class);
                    // The same news id is passed on, so BrowseManActivity asks for the viewers of
                    // this article.
                    intent.putExtra("newsId",mNewsId);
                    startActivity(intent);


                } else if (url.contains(SEE_IMAGE)) {
                    Intent intent = new Intent(NewsH5Act.this,NewsH5ImageAct.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                } else {
                    // Any other URL falls through to the default handling, so the WebView loads it
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true marks the URL as handled, so the page stays where it is while the
                // new screen opens.
                return true;
            }
        };
        WebSettings settings = mWebview.getSettings();
        settings.setDefaultTextEncodingName("utf-8"); //编码
        // JavaScript is turned on before loadUrl, so the page's scripts can run from the first
        // load.
        settings.setJavaScriptEnabled(true);
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(mClient);

        getReward();

    }

    private void getReward() {
        addSub().add(RestApi2.get().newsViewReward(
                UserLoginInfo.getLogin(NewsH5Act.this).getUser_id(),mNewsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(NewsH5Act.this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A "200" return code shows nothing; any other code shows the server's
                        // message as a toast.
                        if (!baseBean.getReturnCode().equals("200")) {

                            showToast(baseBean.getMsg());
                        }
                    }
                })
        );
    }
}
