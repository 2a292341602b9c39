/*
 * Sets up the main screen: after binding views, it stops early when no login is saved. Otherwise
 * it builds four tab pages (messages, campus news, campus office and mine) and wires them to a
 * pager and a tab strip. The fragments and titles lists are filled in step, so each page's index
 * matches its title's index.
 */
package com.raltaria.DeafSchool.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.mine.fragment.MineFragment;
import com.raltaria.DeafSchool.feature.news.fragment.NewsFragment;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schoolact.fragment.SchoolActFragment;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.SchoolOfficeFragment;
import com.raltaria.DeafSchool.utils.DialogHelper;
import com.raltaria.DeafSchool.utils.SP;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Without a saved login it asks to log in; with one it hosts the tabs.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.main_pager)
    ViewPager mViewpager;
    @BindView(R.id.main_tabs)
    TabLayout mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        // Returning here skips the tab setup, so the pager gets no adapter in this run.
        if (!SP.isLogin(this)) {
            DialogHelper.login(this);
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new NewsFragment());
        titles.add("消息");
        fragments.add(new SchoolActFragment());
        titles.add("校园动态");
        fragments.add(new SchoolOfficeFragment());
        titles.add("校园办公");
        fragments.add(new MineFragment());
        titles.add("我的");
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of 3 with four pages keeps every page alive, so switching tabs never rebuilds a
        // fragment.
        mViewpager.setOffscreenPageLimit(3);
        // Called after setAdapter so the tab strip can build its tabs from the adapter just set.
        mTabs.setupWithViewPager(mViewpager);
    }
}
