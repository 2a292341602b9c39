/*
 * Builds the campus news screen's tabs from the server's list of categories. onViewCreated sets
 * the title, reads auth_id and reaches getNewsSort through initEvent. getNewsSort sends the user
 * id and the stored "type" value. On status "1" it creates one AllNewsFragment per category,
 * passing its position and BigClassID, and connects a pager adapter and the TabLayout so each tab
 * shows one category's list. On any other status only the server's message is shown.
 */
package com.raltaria.DeafSchool.feature.schoolact.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.NewsSortBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 校园动态
 */
public class SchoolActFragment extends BaseFragment {



    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private String auth_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_act, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle.setText("校园动态");
        auth_id = UserLoginInfo.getLogin(getContext()).getAuth_id();

        initEvent();
    }

    private void initEvent() {
        getNewsSort();
    }

    private void getNewsSort() {

        // Turns on the loading indicator before the category request is sent.
        setLoading(true);
        String user_id = UserLoginInfo.getLogin(getContext()).getUser_id();
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00012");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("user_id", user_id);
        // String.valueOf turns the stored value, whatever its type, into text for the String-typed
        // data map.
        dataMap.put("type", String.valueOf(SP.get(getContext(),"type","")));
        map.put("data", dataMap);

        addSub().add(RestApi.get().getNewsSort(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NewsSortBean>(this) {
                    @Override
                    public void onNext(NewsSortBean newsSortBean) {

                        if (newsSortBean.getStatus().equals("1")) {
                            List<NewsSortBean.DataBean> data = newsSortBean.getData();

                            // Scrollable mode lets a long row of categories scroll sideways
                            // instead of squeezing every tab into the screen width.
                            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<Fragment> fragments = new ArrayList<>();
                            // Titles and fragments are added at the same index i, so tab i's label
                            // matches page i. An empty data list produces a pager with no pages.
                            for (int i = 0; i < data.size(); i++) {
                                titles.add(i, data.get(i).getBigClassName());

                                AllNewsFragment allNewsFragment = new AllNewsFragment();
                                Bundle bundle = new Bundle();

                                // AllNewsFragment.initEvent reads both values: the index goes to
                                // its adapter, and BigClassID goes into its news request.
                                bundle.putInt("index", i);
                                bundle.putString("BigClassID"
                                        , newsSortBean.getData().get(i).getBigClassID());
                                allNewsFragment.setArguments(bundle);
                                fragments.add(allNewsFragment);
                            }


                            // The child fragment manager is used because the pages are nested
                            // inside this fragment.
                            FragmentPagerAdapter fragmentAdapter =
                                    new FragmentPagerAdapter(getChildFragmentManager(),
                                            fragments, titles);
                            mViewpager.setAdapter(fragmentAdapter);
                            // Called after setAdapter, so the tabs are created from the adapter's
                            // pages.
                            mTabs.setupWithViewPager(mViewpager);
                            mViewpager.setCurrentItem(0);

                        }else {
                            // The tabs and pager stay unset, and only the server's message is
                            // shown.
                            showToast(""+newsSortBean.getMsg());
                        }
                    }

                })
        );
    }



}
