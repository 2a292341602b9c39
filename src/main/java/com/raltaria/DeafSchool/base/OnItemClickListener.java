/*
 * Callback that receives the clicked view and its list position.
 */
package com.raltaria.DeafSchool.base;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
