/*
 * Finds the eight child views of a swipeable file row in a given view and stores them in the
 * holder: the rename, share and delete actions, the type icon, the title and time, the swipe
 * container and the content area. It nulls them again on unbind. The constructor must run first.
 * Unbind may run only once, because the holder reference is cleared before the fields and a second
 * call throws.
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

public class FileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileListAdapter.ViewHolder target;

  @UiThread
  public FileListAdapter$ViewHolder_ViewBinding(FileListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view's type differs from
    // the field's.
    target.mTvFileRename = Utils.findRequiredViewAsType(source, R.id.tv_file_rename, "field 'mTvFileRename'", TextView.class);
    target.mTvFileShare = Utils.findRequiredViewAsType(source, R.id.tv_file_share, "field 'mTvFileShare'", TextView.class);
    target.mTvFileDelete = Utils.findRequiredViewAsType(source, R.id.tv_file_delete, "field 'mTvFileDelete'", TextView.class);
    target.mIvFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'mIvFileType'", ImageView.class);
    target.mTvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'mTvFileTitle'", TextView.class);
    target.mTvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'mTvFileTime'", TextView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFileRename = null;
    target.mTvFileShare = null;
    target.mTvFileDelete = null;
    target.mIvFileType = null;
    target.mTvFileTitle = null;
    target.mTvFileTime = null;
    target.mSwipe = null;
    target.mLlContent = null;
  }
}
