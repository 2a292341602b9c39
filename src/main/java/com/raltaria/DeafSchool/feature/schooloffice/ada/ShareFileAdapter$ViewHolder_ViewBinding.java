/*
 * Looks up the seven row views of a shared-file list item inside the given root view and stores
 * them in the matching fields of a ShareFileAdapter.ViewHolder. unbind later sets those fields
 * back to null. The constructor runs once per holder, when the holder calls ButterKnife.bind, and
 * unbind may run only once after that.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.raltaria.DeafSchool.R;

public class ShareFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private ShareFileAdapter.ViewHolder target;

  @UiThread
  public ShareFileAdapter$ViewHolder_ViewBinding(ShareFileAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the layout has no view with
    // that id or the view is not of the requested class. A layout change therefore fails when the
    // holder is created rather than showing up later as a null field.
    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'mTvFileTime'", TextView.class);
    target.mTvFilePerson = Utils.findRequiredViewAsType(source, R.id.tv_file_person, "field 'mTvFilePerson'", TextView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvFileDelete = Utils.findRequiredViewAsType(source, R.id.tv_file_delete, "field 'mTvFileDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFileAdapter.ViewHolder target = this.target;
    // Because target was cleared by the first call, any repeated unbind fails here before touching
    // the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileTime = null;
    target.mTvFilePerson = null;
    target.mSwipe = null;
    target.mLlContent = null;
    target.mTvFileDelete = null;
  }
}
