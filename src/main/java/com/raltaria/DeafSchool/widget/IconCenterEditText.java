package com.raltaria.DeafSchool.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The search box of the list screens.
 */
public class IconCenterEditText extends AppCompatEditText {

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
