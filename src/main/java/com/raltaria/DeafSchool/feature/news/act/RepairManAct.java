/*
 * Loads a list of people from the server and lets the user pick one to hand back to the calling
 * screen. The request sends reqCode "edu00035" with the logged-in user's id, and the reply is
 * appended to mList, which PeoplesAdapter displays. The chosen person does not come from a click
 * handler here. It arrives as an EventBus Event with what == 9 and is kept in mData. Tapping the
 * toolbar menu item returns mData as the "data" extra with RESULT_OK and closes the screen.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RepairManAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    private List<Peoplebean.DataBean> mList;
    private PeoplesAdapter adapter;
    /**
     * Holds the person from the latest what == 9 event. It stays null until such an event arrives,
     * and inviteQuest returns whatever it holds at that moment.
     */
    private Peoplebean.DataBean mData;
    private ArrayList<Peoplebean.DataBean> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_man);
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive selections. The matching unregister in
        // onDestroy keeps the bus from holding on to a finished activity.
        EventBus.getDefault().register(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("选择报审人");
        mDatas = new ArrayList<>();

        mToolbar.inflateMenu(R.menu.menu_finish);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                inviteQuest();
                return true;
            }
        });

        initEvent();
    }

    /**
     * If no selection event has arrived yet, "data" is put as null, so the caller must handle a
     * RESULT_OK that carries no person.
     */
    private void inviteQuest() {
        Intent i = new Intent();
        i.putExtra("data", mData);
        i.putExtra("type", android.R.attr.type);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * EventBus finds this handler by its name and runs it on the main thread. Only what == 9 is
     * acted on, other events are ignored, and a newer selection simply overwrites the older one.
     */
    public void onEventMainThread(Event event) {
        if (event.what == 9) {
            mData = (Peoplebean.DataBean) event.obj;
        }
    }

    private void initEvent() {
        // The list has to exist before the adapter wraps it. The reply is appended to this same
        // list and then notifyDataSetChanged is called on it.
        mList = new ArrayList<>();
        // Calling this before the adapter is created is fine: observeOn(mainThread) delivers
        // onNext in a later main-thread message, after initEvent has already assigned adapter.
        getRepireMan();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new PeoplesAdapter(mList, 1));
    }

    private void getRepireMan() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00035");
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        map.put("data", dataMap);
        setLoading(true);
        addSub().add(RestApi.get().getRepireMan(new Gson().toJson(map)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Peoplebean>(RepairManAct.this) {

            @Override
            public void onNext(Peoplebean peoplebean) {
                // Status "1" means success. Any other status shows the server's msg and leaves the
                // list empty.
                if (peoplebean.getStatus().equals("1")) {
                    List<Peoplebean.DataBean> data = peoplebean.getData();
                    mList.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(peoplebean.getMsg());
                }
            }

        }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
