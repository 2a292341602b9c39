/*
 * Builds on the project's fragment pager adapter and puts an icon in front of each page title. The
 * title text comes from the parent class, and the icon is the drawable resource at the same
 * position in the icons array, so that array needs an entry for every page.
 */
package com.raltaria.DeafSchool.feature.mine.ada;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.raltaria.DeafSchool.App;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments whose titles begin with the icon at the same position.
 */
public class FragmentpageAdapter extends FragmentPagerAdapter {
    private int[] mIcons;

    public FragmentpageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, int[] icons) {
        super(fm, fragments, titles);
        mIcons = icons;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable icon = ContextCompat.getDrawable(App.getContext(), mIcons[position]);
        // A drawable has zero size until its bounds are set. Here it is given its intrinsic size
        // so the span has room to draw it.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // There are two leading spaces. The icon is drawn over the first (span 0 to 1), and the
        // second separates it from the title text.
        SpannableString title = new SpannableString("  " + super.getPageTitle(position));
        // ALIGN_BOTTOM lines the icon's bottom up with the text line's bottom rather than its
        // baseline.
        title.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }
}
