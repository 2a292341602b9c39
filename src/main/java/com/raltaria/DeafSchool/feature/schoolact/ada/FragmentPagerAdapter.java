/*
 * Serves a fixed list of fragments to a ViewPager and gives each page the title at the same index.
 * A TabLayout linked to the pager can use these titles to label its tabs.
 */
package com.raltaria.DeafSchool.feature.schoolact.ada;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of fragments, titled from the list of titles at the same positions.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> mFragments;
    /**
     * Only getPageTitle reads this list. It must have at least as many entries as mFragments, or a
     * title lookup throws IndexOutOfBoundsException.
     */
    private List<String> mTitles;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        return mTitles.get(position);
    }
}
