/*
 * Binds the four view fields of a remark-row holder to views in its row layout through
 * ButterKnife's Unbinder, and nulls them again in unbind().
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class PlanNoPassAdapter$ViewHolder2_ViewBinding implements Unbinder {
  private PlanNoPassAdapter.ViewHolder2 target;

  @UiThread
  public PlanNoPassAdapter$ViewHolder2_ViewBinding(PlanNoPassAdapter.ViewHolder2 target, View source) {
    this.target = target;

    // tv_shenpi_name and shenpi are the same ids the plan-row binding looks up, so both row
    // layouts must contain them; any missing id makes its lookup throw.
    target.mTvRemarkStatus = Utils.findRequiredViewAsType(source, R.id.tv_remark_status, "field 'mTvRemarkStatus'", TextView.class);
    target.mRlRemark = Utils.findRequiredViewAsType(source, R.id.rl_remark, "field 'mRlRemark'", RelativeLayout.class);
    target.mTvShenpiName = Utils.findRequiredViewAsType(source, R.id.tv_shenpi_name, "field 'mTvShenpiName'", TextView.class);
    target.mShenpi = Utils.findRequiredViewAsType(source, R.id.shenpi, "field 'mShenpi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanNoPassAdapter.ViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind() stops at the null check and
    // throws.
    this.target = null;

    target.mTvRemarkStatus = null;
    target.mRlRemark = null;
    target.mTvShenpiName = null;
    target.mShenpi = null;
  }
}
