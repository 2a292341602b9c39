/*
 * Shows, in a grid, the users who viewed one news item. onCreate binds the views and calls
 * initView. initView reads the "newsId" extra, attaches an adapter to an empty list and calls
 * getBrowser. getBrowser posts a JSON request holding the logged-in user id and that news id. Its
 * main-thread callback appends the returned records to the shared list and refreshes the grid.
 */
package com.raltaria.DeafSchool.feature.schoolact.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BrowserBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schoolact.ada.BrowseManAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BrowseManActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.gv)
    GridView gv;

    private String mNewsId;
    /**
     * Backing list shared by reference with the adapter; the response callback only appends to it,
     * so new records appear once notifyDataSetChanged runs.
     */
    private List<BrowserBean.DataBean.ANewsRecordDataBean> mList;
    private BrowseManAdapter mBrowseManAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse_man);
        ButterKnife.bind(this);

        initView();

    }


    private void initView() {

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("浏览人");
        // Null when the launching intent has no "newsId" extra; the value is sent in the request
        // as it is.
        mNewsId = getIntent().getStringExtra("newsId");
        mList = new ArrayList<>();
        // The adapter must hold the same list instance that getBrowser fills, or the appended
        // records would never be drawn.
        mBrowseManAdapter = new BrowseManAdapter(this, mList);
        gv.setAdapter(mBrowseManAdapter);
        getBrowser();

    }

    private void getBrowser() {
        setLoading(true);

        // The request body is a JSON object shaped like
        // {"reqCode":"edu00015","data":{"user_id":...,"NewsID":...}}, which Gson turns into the
        // single string the API call takes.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00015");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("user_id", UserLoginInfo.getLogin(BrowseManActivity.this).getUser_id());
        dataMap.put("NewsID", mNewsId);

        map.put("data", dataMap);

        // The subscription is registered through addSub(). The response is observed on the main
        // thread because onNext changes the list and the adapter.
        addSub().add(RestApi.get().getBrowser(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BrowserBean>(this) {
                    @Override
                    public void onNext(BrowserBean browserBean) {

                        // Records are added to what is already in mList rather than replacing it.
                        List<BrowserBean.DataBean.ANewsRecordDataBean> aNewsRecordData = browserBean.getData().getANewsRecordData();
                        mList.addAll(aNewsRecordData);
                        mBrowseManAdapter.notifyDataSetChanged();
                    }
                })
        );
    }
}
