/*
 * Binds the four view fields of a PeoplesAdapter.ViewHolder to views found by id, and nulls them
 * on unbind. Lookups all run in the constructor, and unbind may run only once.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class PeoplesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PeoplesAdapter.ViewHolder target;

  @UiThread
  public PeoplesAdapter$ViewHolder_ViewBinding(PeoplesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a CheckBox; the other lookups
    // behave the same way.
    target.mCbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'mCbox'", CheckBox.class);
    target.mImgAvater = Utils.findRequiredViewAsType(source, R.id.img_avater, "field 'mImgAvater'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeoplesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbox = null;
    target.mImgAvater = null;
    target.mTvGroupName = null;
    target.mLlRoot = null;
  }
}
