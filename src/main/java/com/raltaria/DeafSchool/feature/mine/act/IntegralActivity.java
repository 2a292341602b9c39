/*
 * Shows the user's points total, passed in the "integral" extra, above two tabs of
 * IntegralDetailFrag pages. initEvent builds one fragment per tab title and gives each a "type"
 * argument of 1 or 2. It hands the fragments, titles and tab icons to FragmentpageAdapter, which
 * the ViewPager and TabLayout then share. The toolbar menu item opens OfficeH5Activity with the
 * title "积分规则".
 */
package com.raltaria.DeafSchool.feature.mine.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import com.raltaria.DeafSchool.feature.mine.ada.FragmentpageAdapter;
import com.raltaria.DeafSchool.feature.mine.fragment.IntegralDetailFrag;
import com.raltaria.DeafSchool.feature.schoolact.act.OfficeH5Activity;

import java.util.ArrayList;

public class IntegralActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_integral_no)
    TextView mTvIntegralNo;
    @BindView(R.id.mAppbar)
    AppBarLayout mMAppbar;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;
    private FragmentpageAdapter integralAdapter;
    /**
     * Two icons, one per tab, passed to the adapter together with the titles.
     */
    private int imageResId[] = {R.mipmap.icon_integral_add,R.mipmap.icon_integral_subtract};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_integral);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("积分");
        mToolbar.inflateMenu(R.menu.menu_integral);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(IntegralActivity.this, OfficeH5Activity.class)
                        .putExtra("title", "积分规则"));
                return true;
            }
        });
        initEvent();

    }

    private void initEvent() {
        // The count defaults to 0 when the starter sends no "integral" extra.
        int integral = getIntent().getIntExtra("integral",0);
        mTvIntegralNo.setText(integral+"");

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mTitles.add("获得明细");
        mTitles.add("兑换详情");
        // One fragment is made per title, so adding a title to mTitles adds a page.
        for (int i = 0; i < mTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // type is the 1-based tab position, so the first tab (获得明细) gets 1 and the second
            // (兑换详情) gets 2.
            bundle.putInt("type", i+1);
            IntegralDetailFrag fragment = new IntegralDetailFrag();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        integralAdapter = new FragmentpageAdapter(getSupportFragmentManager(), mFragments, mTitles,imageResId);
        mViewpager.setAdapter(integralAdapter);

        mViewpager.setCurrentItem(0);
        // setupWithViewPager comes after setAdapter so the tabs are built from the adapter's
        // pages.
        mTabs.setupWithViewPager(mViewpager);
        mTabs.setTabsFromPagerAdapter(integralAdapter);
    }
}
