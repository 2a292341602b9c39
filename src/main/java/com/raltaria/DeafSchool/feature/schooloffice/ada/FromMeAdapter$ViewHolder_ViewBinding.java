/*
 * Connects a FromMeAdapter.ViewHolder to the views of one inflated meeting row, and later detaches
 * it. The constructor fills each holder field with the child found by id under source. unbind
 * empties the fields again and works once per binding.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class FromMeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which marks the binding as released.
   */
  private FromMeAdapter.ViewHolder target;

  @UiThread
  public FromMeAdapter$ViewHolder_ViewBinding(FromMeAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an error naming the field, so the
    // layout must contain every listed id.
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
    target.frameAvater = Utils.findRequiredViewAsType(source, R.id.frame_avater, "field 'frameAvater'", FrameLayout.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvParticipantsNumber = Utils.findRequiredViewAsType(source, R.id.tv_participantsNumber, "field 'tvParticipantsNumber'", TextView.class);
    target.tvConfirmedNumber = Utils.findRequiredViewAsType(source, R.id.tv_confirmedNumber, "field 'tvConfirmedNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FromMeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind fails at the check above.
    this.target = null;

    target.ivAvater = null;
    target.frameAvater = null;
    target.tvTheme = null;
    target.tvCancel = null;
    target.tvStartTime = null;
    target.rl = null;
    target.tvParticipantsNumber = null;
    target.tvConfirmedNumber = null;
  }
}
