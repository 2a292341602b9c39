package com.raltaria.DeafSchool.utils;

import android.content.Context;

/**
 * The circle crop under the name some screens import; the work is utils.view.GlideCircle's.
 */
public class GlideCircle extends com.raltaria.DeafSchool.utils.view.GlideCircle {

    public GlideCircle(Context context) {
        super(context);
    }
}
