package com.raltaria.DeafSchool.utils.view;

import android.app.Activity;
import android.view.WindowManager;

public class ViewUtil {
    /**
     * 状态栏透明: the screen draws under a translucent status bar.
     */
    public static void zhuangtailan2(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
