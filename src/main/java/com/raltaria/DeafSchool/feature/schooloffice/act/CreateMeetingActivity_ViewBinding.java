/*
 * Connects each annotated view field of CreateMeetingActivity to the matching view found by id
 * under a root view, checking it has the expected type. unbind later clears those fields and the
 * stored target. The one-argument constructor uses the activity window's decor view as the root,
 * so any view in its layout can be found.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

public class CreateMeetingActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound and set to null by unbind; a null value means the bindings are already
   * cleared.
   */
  private CreateMeetingActivity target;

  @UiThread
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target) {
    // The decor view is the top of the window's view tree, so lookups cover the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so every id listed here must exist in the layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.etMeetingTheme = Utils.findRequiredViewAsType(source, R.id.et_meeting_theme, "field 'etMeetingTheme'", EditText.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.etEstimateTime = Utils.findRequiredViewAsType(source, R.id.et_estimate_time, "field 'etEstimateTime'", EditText.class);
    target.tvMeetingType = Utils.findRequiredViewAsType(source, R.id.tv_meeting_type, "field 'tvMeetingType'", TextView.class);
    target.llMeetingType = Utils.findRequiredViewAsType(source, R.id.ll_meeting_type, "field 'llMeetingType'", LinearLayout.class);
    target.etWorkAddress = Utils.findRequiredViewAsType(source, R.id.et_work_address, "field 'etWorkAddress'", EditText.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.etMeetingContent = Utils.findRequiredViewAsType(source, R.id.et_meeting_content, "field 'etMeetingContent'", EditText.class);
    target.mGv1 = Utils.findRequiredViewAsType(source, R.id.gv_no, "field 'mGv1'", NoScrollGridView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMeetingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached first, so a later unbind hits the check above.
    this.target = null;

    // Setting every field to null drops the activity's references to its views once unbound.
    target.tvTitle = null;
    target.toolbar = null;
    target.appbar = null;
    target.etMeetingTheme = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.etEstimateTime = null;
    target.tvMeetingType = null;
    target.llMeetingType = null;
    target.etWorkAddress = null;
    target.llSign = null;
    target.etMeetingContent = null;
    target.mGv1 = null;
    target.btnCommit = null;
    target.ivSwitch = null;
  }
}
