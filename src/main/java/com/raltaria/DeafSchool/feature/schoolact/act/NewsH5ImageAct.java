/*
 * Opens a screen with a toolbar and a WebView that loads one image. onCreate reads the url extra,
 * cuts off everything up to and including the first src=, and loads the rest. Wide viewport and
 * overview mode fit the image to the screen, and the built-in controls allow pinch zoom.
 */
package com.raltaria.DeafSchool.feature.schoolact.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;

/**
 * An article's image, enlarged: the "url" extra is the page's image link, whose src= part is the
 * image's address. The image can be zoomed.
 */
public class NewsH5ImageAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_h5_image);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("查看图片");
        // The extra must be present and must contain src=; for example, page?src=pic.jpg loads
        // pic.jpg.
        String url = getIntent().getStringExtra("url");
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.loadUrl(url.substring(url.indexOf("src=") + 4));
    }
}
