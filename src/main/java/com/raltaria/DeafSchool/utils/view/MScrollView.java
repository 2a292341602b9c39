/*
 * A plain ScrollView subclass that only passes the inflater's context and attributes on.
 */
package com.raltaria.DeafSchool.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The gradebook's scrolling page.
 */
public class MScrollView extends ScrollView {

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
