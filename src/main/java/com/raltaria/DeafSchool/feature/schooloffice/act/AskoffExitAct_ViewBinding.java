/*
 * Connects the view fields of AskoffExitAct to views in a layout, and later releases them through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity's window
 * decor view. The two-argument constructor looks up each id under the given root, so both entry
 * points fill the same twenty fields. unbind drops the target reference before nulling every
 * field, so a second call throws instead of running twice.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class AskoffExitAct_ViewBinding implements Unbinder {
  private AskoffExitAct target;

  @UiThread
  public AskoffExitAct_ViewBinding(AskoffExitAct target) {
    // The decor view is the search root, so the activity must already have called setContentView;
    // otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskoffExitAct_ViewBinding(AskoffExitAct target, View source) {
    // The target is kept so that unbind can later null the same fields it fills here.
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the quoted
    // field name appears in the exception message. Any layout change must keep these ids and
    // widget types in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
    // mTvDayNo and mTvReason are bound as EditText despite their tv prefix, so the layout must
    // declare editable fields for these two ids.
    target.mTvDayNo = Utils.findRequiredViewAsType(source, R.id.tv_day_no, "field 'mTvDayNo'", EditText.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", EditText.class);
    target.imgLeaveAvater = Utils.findRequiredViewAsType(source, R.id.img_leave_avater, "field 'imgLeaveAvater'", ImageView.class);
    target.tvLeaveName = Utils.findRequiredViewAsType(source, R.id.tv_leave_name, "field 'tvLeaveName'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlLeaveMan = Utils.findRequiredViewAsType(source, R.id.rl_leave_man, "field 'rlLeaveMan'", RelativeLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rlLeaveType = Utils.findRequiredViewAsType(source, R.id.rl_leave_type, "field 'rlLeaveType'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any nulling, so a repeated
    // unbind hits the null check and throws IllegalStateException.
    AskoffExitAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the view tree after unbinding, and any
    // later access to these fields sees null.
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvTypeName = null;
    target.mTvDayNo = null;
    target.mTvReason = null;
    target.imgLeaveAvater = null;
    target.tvLeaveName = null;
    target.ivBack = null;
    target.rlLeaveMan = null;
    target.tvStart = null;
    target.rlStartTime = null;
    target.tvEnd = null;
    target.rlEndTime = null;
    target.tvType = null;
    target.rlLeaveType = null;
    target.tvDay = null;
    target.btnCommit = null;
    target.ivSwitch = null;
  }
}
