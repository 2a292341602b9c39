/*
 * Serves a fixed list of fragments to a ViewPager and labels each page with the title at the same
 * index. getCount uses only the fragment list while getPageTitle indexes the array directly, so
 * the titles array needs at least as many entries as there are fragments.
 */
package com.raltaria.DeafSchool.feature.course.ada;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, titled from the array of titles at the same positions.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
