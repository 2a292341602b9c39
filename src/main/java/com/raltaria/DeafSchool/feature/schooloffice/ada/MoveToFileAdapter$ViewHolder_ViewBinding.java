/*
 * Binds the five view fields of a MoveToFileAdapter.ViewHolder to views looked up by id in an
 * inflated row, and clears them on unbind. All lookups happen in the constructor, and unbind may
 * run only once.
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

public class MoveToFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null to mark the binding as cleared.
   */
  private MoveToFileAdapter.ViewHolder target;

  @UiThread
  public MoveToFileAdapter$ViewHolder_ViewBinding(MoveToFileAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or has the wrong view type.
    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'mTvFileTime'", TextView.class);
    // The checkbox comes from cb_move_file, not the cb_file id used by the MoveFileAdapter row.
    target.mCbFile = Utils.findRequiredViewAsType(source, R.id.cb_move_file, "field 'mCbFile'", CheckBox.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveToFileAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileTime = null;
    target.mCbFile = null;
    target.mLlContent = null;
  }
}
