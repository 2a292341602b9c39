package com.raltaria.DeafSchool.utils;

import android.content.Context;

/**
 * A line between the rows of a list, orientation 1 (vertical) or 0: the support library's.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
