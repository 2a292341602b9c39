/*
 * Looks up the five views of an upload-file row inside the row view and stores them on the given
 * holder, and unbind later sets those holder fields back to null. findRequiredViewAsType throws if
 * an id is missing from the layout or its view has another type, and the error message names the
 * holder field.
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

public class UploadFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the holder's fields; it is set to null there, which also marks
   * this binding as released.
   */
  private UploadFileAdapter.ViewHolder target;

  @UiThread
  public UploadFileAdapter$ViewHolder_ViewBinding(UploadFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCbFile = Utils.findRequiredViewAsType(source, R.id.cb_file, "field 'mCbFile'", CheckBox.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFileAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, so the fields are cleared at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileSize = null;
    target.mCbFile = null;
    target.mLlContent = null;
  }
}
