/*
 * Looks up the five views of an item_upload_file row and stores them in an
 * UploadAdapter.ViewHolder, and unbind sets them back to null. ButterKnife.bind in the holder's
 * constructor runs the lookup once per holder.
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

public class UploadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadAdapter.ViewHolder target;

  @UiThread
  public UploadAdapter$ViewHolder_ViewBinding(UploadAdapter.ViewHolder target, View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of another class, makes the lookup throw
    // IllegalStateException with the field name.
    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCbFile = Utils.findRequiredViewAsType(source, R.id.cb_file, "field 'mCbFile'", CheckBox.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAdapter.ViewHolder target = this.target;
    // Once cleared, target stays null, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileSize = null;
    target.mCbFile = null;
    target.mLlContent = null;
  }
}
