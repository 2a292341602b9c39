/*
 * Hides the soft keyboard by asking the InputMethodManager to close input for the window of the
 * focused view. hideSoftpan is a second name for the same call.
 */
package com.raltaria.DeafSchool.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘: hides the soft keyboard of the screen.
 */
public class SoftPanUtil {

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftpan(Activity activity) {
        hideSoftKeyboard(activity);
    }
}
