/*
 * Binds the five view fields of a MoveFileAdapter.ViewHolder to views looked up by id in an
 * inflated row, and clears them again on unbind. The constructor does every lookup at once, and
 * unbind may run only once; after it the holder's fields are null.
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

public class MoveFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private MoveFileAdapter.ViewHolder target;

  @UiThread
  public MoveFileAdapter$ViewHolder_ViewBinding(MoveFileAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and names the quoted field in its message.
    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCbFile = Utils.findRequiredViewAsType(source, R.id.cb_file, "field 'mCbFile'", CheckBox.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveFileAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileSize = null;
    target.mCbFile = null;
    target.mLlContent = null;
  }
}
