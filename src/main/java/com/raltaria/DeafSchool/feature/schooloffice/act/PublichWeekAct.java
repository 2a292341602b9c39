/*
 * Sets up a two-page pager, a plan page and a remark page, under tabs titled 一般安排 and 备注. The
 * fragments and titles are built in matching order and handed to the shared FragmentPagerAdapter,
 * which pairs them by index.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.NormalFragment;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.RemarkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布安排: a plan entry (NormalFragment) or a remark (RemarkFragment) for a week of the semester.
 * Both fragments read the extras "Checker" (PlanBaseInfo) and "SemesterId" of this screen.
 */
public class PublichWeekAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publich_week);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("发布安排");
        // Order matters here. Index 0 is NormalFragment with title 一般安排, and index 1 is
        // RemarkFragment with title 备注. Adding a page means adding to both lists at the same
        // position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NormalFragment());
        fragments.add(new RemarkFragment());
        List<String> titles = new ArrayList<>();
        titles.add("一般安排");
        titles.add("备注");
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // This is called after setAdapter so the tabs are built from the adapter's page titles.
        // After this call the tabs and the pager follow each other on swipe and tap.
        mTabs.setupWithViewPager(mViewpager);
    }
}
