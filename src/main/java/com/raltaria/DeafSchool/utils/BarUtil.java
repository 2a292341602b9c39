/*
 * Sets up an activity's Toolbar with a title, navigation icon and click handler, tints the status
 * bar, and reads the status bar height through reflection. Both setBar overloads need views with
 * ids toolbar and tv_title in the activity layout; they differ only in taking a string resource id
 * or a literal string.
 */
package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raltaria.DeafSchool.R;

import java.lang.reflect.Field;

public class BarUtil {

    public static void setBar(AppCompatActivity activity, int strRes, int idLeft, View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // An empty toolbar title keeps title text out of the toolbar itself, so the visible title
        // comes only from tv_title.
        toolbar.setTitle("");
        TextView tv = (TextView) activity.findViewById(R.id.tv_title);
        tv.setText(strRes);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(idLeft);
        toolbar.setNavigationOnClickListener(listener);
    }
    public static void setBar(AppCompatActivity activity, String str, int idLeft, View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tv = (TextView) activity.findViewById(R.id.tv_title);
        tv.setText(str);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(idLeft);
        toolbar.setNavigationOnClickListener(listener);
    }

    public static void setStatusColor(Window window, int color) {
        // Runs only above API 21, so level 21 itself is left unchanged, and is skipped when the
        // manufacturer string equals huawei in any letter case.
        if (Build.VERSION.SDK_INT > 21) {
            if (!Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                window.setStatusBarColor(color);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {//获取状态 栏高度
        int statusBarHeight = 0;
        try {
            // Any failing reflective step falls through to the catch, so callers must accept 0 as
            // a possible height.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
