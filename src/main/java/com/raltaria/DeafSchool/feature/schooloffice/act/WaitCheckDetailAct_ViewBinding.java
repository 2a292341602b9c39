/*
 * Binds the views of a WaitCheckDetailAct to its fields by resource id and later releases them.
 * The one-argument constructor uses the activity window's decor view as the search root and hands
 * off to the two-argument constructor, which does every lookup. Each lookup fails at once if a
 * view is missing or has the wrong type, so the layout must contain all nineteen ids. unbind()
 * must run at most once after binding; it nulls every field so the activity stops holding views
 * after teardown.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

public class WaitCheckDetailAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks these bindings as already
   * released.
   */
  private WaitCheckDetailAct target;

  @UiThread
  public WaitCheckDetailAct_ViewBinding(WaitCheckDetailAct target) {
    // The decor view is the root of the whole window, so any id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitCheckDetailAct_ViewBinding(WaitCheckDetailAct target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the view is missing or
    // is not the requested class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'mIvAvater'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvTvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_tv_endtime, "field 'mTvTvEndtime'", TextView.class);
    target.mTvDayNo = Utils.findRequiredViewAsType(source, R.id.tv_day_no, "field 'mTvDayNo'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'mTvBumen'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mIvShenpi = Utils.findRequiredViewAsType(source, R.id.iv_shenpi, "field 'mIvShenpi'", ImageView.class);
    target.mTvShenpiName = Utils.findRequiredViewAsType(source, R.id.tv_shenpi_name, "field 'mTvShenpiName'", TextView.class);
    // The grid is looked up as the app's NoScrollGridView, so a plain GridView under this id would
    // fail the type check.
    target.mGv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'mGv'", NoScrollGridView.class);
    target.mTvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvRefuse'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable so the field can be cleared before the views are
    // nulled.
    WaitCheckDetailAct target = this.target;
    // A second unbind() call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference releases the views; the fields must be bound again before use.
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mIvAvater = null;
    target.mTvTime = null;
    target.mIvState = null;
    target.mTvStartTime = null;
    target.mTvTvEndtime = null;
    target.mTvDayNo = null;
    target.mTvType = null;
    target.mTvBumen = null;
    target.mTvReason = null;
    target.mIvShenpi = null;
    target.mTvShenpiName = null;
    target.mGv = null;
    target.mTvRefuse = null;
    target.mTvAgree = null;
    target.mLlBottom = null;
    target.tvEdit = null;
    target.llBottom2 = null;
  }
}
