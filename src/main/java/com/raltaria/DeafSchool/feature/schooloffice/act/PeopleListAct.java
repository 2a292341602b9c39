/*
 * Fetches a list of people from the server, optionally filtered by a typed keyword, and collects
 * the user's picks to hand back to the calling screen. Picks arrive as events on the shared
 * EventBus: codes 10 and 11 add and remove entries in mDatas, code 9 sets the single mData, and
 * code 3 closes the screen. Each add or remove updates the count shown in the toolbar menu title.
 * The finish menu item returns datas, data and the incoming type with result code 100.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PeoplesAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SoftPanUtil;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 审核人
 */
public class PeopleListAct extends BaseActivity implements View.OnLayoutChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    /**
     * Backs the adapter; it is cleared and refilled in place on each fetch so the adapter keeps
     * the same list reference.
     */
    private List<Peoplebean.DataBean> mList;
    private PeoplesAdapter adapter;
    /**
     * Declared as ArrayList so the whole list can go into the result Intent through putExtra as a
     * Serializable.
     */
    private ArrayList<Peoplebean.DataBean> mDatas;
    private Peoplebean.DataBean mData;
    private int type;
    private String keyWord;
    private int mEditTextSlidLen = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_people_list);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy; onEventMainThread is delivered on the
        // main thread, so it can change the toolbar directly.
        EventBus.getDefault().register(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDatas = new ArrayList<>();
        // The menu has to be inflated here, before any event arrives, because changeMenu reads
        // item 0 of it.
        mToolbar.inflateMenu(R.menu.menu_finish);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                inviteQuest();
                return true;
            }
        });
        mTvTitle.setText("审核人");
        initEvent();
    }

    /**
     * Returns result code 100 even when nothing was picked, in which case datas is an empty list
     * and data may be null.
     */
    private void inviteQuest() {
        Intent data = new Intent();
        data.putExtra("datas",mDatas);
        data.putExtra("data",mData);
        data.putExtra("type",type);
        setResult(100,data);
        finish();
    }

    public void onEventMainThread(Event event){
        if (event.what == 10){
            mDatas.add((Peoplebean.DataBean) event.obj);
            changeMenu();
        }
        else if (event.what == 11){
            if (mDatas.size() != 0){
                // Removes the first entry equal to event.obj; if no entry matches, the list is
                // left unchanged.
                mDatas.remove(event.obj);
            }
            changeMenu();

        }
        else if (event.what == 3){
                finish();
        }
        else if (event.what == 9){
            mData = (Peoplebean.DataBean) event.obj;
        }
    }

    private void changeMenu() {
        String tittle;
        if (mDatas.size() == 0) {
            tittle = "完成" ;
        } else {
             // For example, three picks give the title "完成(3)"; an empty list falls back to the
             // plain "完成".
             tittle = String.format("完成(%d)", mDatas.size());
        }
        mToolbar.getMenu().getItem(0).setTitle(tittle);
    }

    private void initEvent() {
        // Defaults to 0 when the caller sent no type; the value goes to the adapter and back out
        // in the result.
        type = getIntent().getIntExtra("type",0);
        mList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter = new PeoplesAdapter(mList,type));
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP runs one search per Enter press, and returning false
                // lets the field still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    SoftPanUtil.hideSoftpan(PeopleListAct.this);
                    keyWord = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)){
                        showToast("请输入关键字");
                    }else {
                        getPeopleList();
                    }
                }
                return false;
            }
        });
        // The first load runs before any search, while keyWord is still null.
        getPeopleList();


    }

    private void getPeopleList() {
        setLoading(true);
        // Request body shape: {"reqCode":"edu00037","data":{"user_id":...,"keywords":...}},
        // serialized by Gson into one JSON string.
        Map map = new HashMap();
        map.put("reqCode","edu00037");
        Map maps = new HashMap();
        maps.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        maps.put("keywords", keyWord);
        map.put("data",maps);
        // Results are observed on the main thread because onNext updates views, and the
        // subscription is kept in the container returned by addSub().
        addSub().add(RestApi.get().getPeopleList(new Gson().toJson(map)).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<Peoplebean>(this) {
            @Override
            public void onNext(Peoplebean data) {
                // Only status "1" replaces the list; any other status leaves the old rows and
                // shows the server's message.
                if (data.getStatus().equals("1")){
                    mList.clear();
                    List<Peoplebean.DataBean> d = data.getData();
                    mList.addAll(d);
                    if (mList.size() == 0){
                        mImgNoData.setVisibility(View.VISIBLE);
                    }else {
                        mImgNoData.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(data.getMsg());
                }
            }
        }));
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Treats a drop in layout bottom larger than a third of the screen as the keyboard
        // opening. On a 1920 px screen the threshold is 640, so a bottom going from 1800 to 1000
        // slides the box to 0. Zero bounds from a first layout are ignored.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
            mEtSearch.animate().setDuration(500).translationX(0).start();
        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight && mEtSearch.getText().toString().trim().length()<1){
            // Slides back only when the keyboard closes and the search text, after trimming, is
            // empty.
            mEtSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
