/*
 * Hosts the meetings screen: a ViewPager with two tabs, an InvitedFrag page and a FromMeFrag page,
 * linked to a TabLayout. The toolbar's add menu opens CreateMeetingActivity. Its group 0 starts
 * hidden and is shown only while the second tab is selected.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.FromMeFrag;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.InvitedFrag;

import java.util.ArrayList;

/**
 * 会议
 * 包含两个Fragment
 */
public class MeetingAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tabs)
    TabLayout mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvTitle.setText("会议");

        mToolbar.inflateMenu(R.menu.menu_add_group_member);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(mContext, CreateMeetingActivity.class));
                // Returning false leaves the click marked as not consumed.
                return false;
            }
        });
        // Hidden at start because the first tab is shown first, and onPageSelected shows it only
        // for the second page.
        mToolbar.getMenu().setGroupVisible(0, false);

        initEvent();

    }

    private void initEvent() {

        // Titles and fragments are matched by index, so each title must sit at the same position
        // as its fragment.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(0, "被邀请的");
        titles.add(1, "我发起的");

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(0, new InvitedFrag());
        fragments.add(1, new FromMeFrag());

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewpager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(0);

        // Keeps the add menu in step with the tab: position 1 shows group 0, and any other
        // position hides it.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    mToolbar.getMenu().setGroupVisible(0, true);
                } else {
                    mToolbar.getMenu().setGroupVisible(0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

}
