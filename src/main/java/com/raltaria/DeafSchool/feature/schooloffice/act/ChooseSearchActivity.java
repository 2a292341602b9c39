/*
 * Lets the user search contacts by name and choose one or more of them, then returns the choices
 * to the screen that opened it. Pressing Enter in the search box sends a keyword query, and the
 * results fill a list whose adapter shares mData and is told the mode mType. Choices arrive as
 * EventBus events: 103 adds an entry, 104 removes one, and 102 records the single chosen entry.
 * The Done button turns the chosen search entries into MembersEntity objects and returns them with
 * result code 100, but only when at least one is chosen.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.ChooseSearchAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.view.ViewUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseSearchActivity extends BaseActivity {

    @BindView(R.id.my_toolbar)
    Toolbar myToolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private ChooseSearchAdapter mChooseSearchAdapter;
    /**
     * Owned jointly with mChooseSearchAdapter, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<SearchLinkmanBean.DataEntity> mData;
    /**
     * Selection mode read from the "type" extra; 1 returns one "entity", while 2 and 100 return an
     * "entities" list.
     */
    private int mType;
    /**
     * Running list of chosen entries, built only from events 103 and 104; its size drives the Done
     * label and whether Done returns anything.
     */
    private ArrayList<SearchLinkmanBean.DataEntity> entities;
    private String searchStr;
    /**
     * Last entry sent with event 102, used only in mode 1.
     */
    private SearchLinkmanBean.DataEntity mEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ButterKnife.bind(this);
        // Registration comes before the type check, so an early finish still reaches onDestroy,
        // which unregisters.
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type", -1);
        if (mType == -1) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        if (event.what == 103) {
            entities.add((SearchLinkmanBean.DataEntity) event.obj);
            changeMenu();
        } else if (event.what == 104) {
            // remove uses the entry's equals, so only an equal entry already in the list is
            // dropped; an absent one leaves the list as it is.
            if (entities.size() != 0) {
                entities.remove(event.obj);
            }
            changeMenu();

        } else if (event.what == 102) {
            mEntity = (SearchLinkmanBean.DataEntity) event.obj;
        }
    }


    private void changeMenu() {
        // Shows the count next to the Done text, for example three choices give "完成(3)", and no
        // choices give plain "完成".
        String s = entities.size() == 0 ? "完成" : String.format("完成(%d)", entities.size());
        tvCancel.setText(s);
    }

    private void initEvent() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP runs the search once per Enter press instead of also on
                // key down.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchStr = etSearch.getText().toString();
                    if (TextUtils.isEmpty(searchStr)) {
                        showToast("请输入联系人姓名");
                    } else {
                        searchLinkMan();
                    }
                }
                // Returning false lets the EditText keep its normal handling of the key.
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (mType) {
                    case 1://单人
                        // Both a 102 entry and a non-empty selection are needed to attach
                        // "entity"; if only the list is filled, the result is still returned,
                        // without that extra.
                        if (mEntity != null && entities.size() != 0) {
                            AllLinkmanBean.DataEntity.MembersEntity entity = new AllLinkmanBean.DataEntity.MembersEntity(mEntity.getUser_id(), mEntity.getName(), mEntity.getAvatar());
                            intent.putExtra("entity", entity);
                        }
                        break;
                    case 100:
                    case 2:
                        if (entities != null && entities.size() != 0) {
                            ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entitis = new ArrayList<>();
                            for (int i = 0; i < entities.size(); i++) {
                                // Copies only user id, name and avatar into the member type the
                                // caller expects.
                                AllLinkmanBean.DataEntity.MembersEntity entityl = new AllLinkmanBean.DataEntity.MembersEntity(entities.get(i).getUser_id(), entities.get(i).getName(), entities.get(i).getAvatar());
                                entitis.add(entityl);
                            }
                            intent.putExtra("entities", entitis);
                        }
                        break;
                }
                // With nothing chosen the tap does nothing and the screen stays open.
                if (entities != null && entities.size() != 0) {
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        ViewUtil.zhuangtailan2(this);
        myToolbar.setContentInsetStartWithNavigation(0);
        myToolbar.setNavigationIcon(R.mipmap.icon_back);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvCancel.setText("完成");
        entities = new ArrayList<>();
        mData = new ArrayList<>();
        // The adapter gets the same mData list, so later clear and addAll calls show up in the
        // list view.
        mChooseSearchAdapter = new ChooseSearchAdapter(mContext, mData, mType);
        lv.setAdapter(mChooseSearchAdapter);
    }


    private void searchLinkMan() {
        // Reads the box again, so the value checked here is the one actually sent.
        String searchStr = etSearch.getText().toString();
        if (TextUtils.isEmpty(searchStr)) {
            showToast("请输入关键字");
            return;
        }

        setLoading(true);
        // The request body becomes JSON such as {"reqCode":"edu00014","data":{"keywords":"Li"}}.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00014");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("keywords", searchStr);
        map.put("data", map1);

        addSub().add(RestApi.get()
                .SearchLinkman(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SearchLinkmanBean>(this) {
                    @Override
                    public void onNext(SearchLinkmanBean bean) {
                        // The loading state is cleared before the status check, so it ends on both
                        // success and error replies.
                        setLoading(false);
                        // Status "1" means success; the old results are cleared first, so a new
                        // search replaces them instead of adding to them.
                        if (bean.getStatus().equals("1")) {
                            mData.clear();
                            if (bean.getData() == null || bean.getData().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                mChooseSearchAdapter.notifyDataSetChanged();
                            } else {
                                tvNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData());
                                mChooseSearchAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }));
    }
}
