/*
 * Connects each view field of a plan-row holder to its view in the row layout through
 * ButterKnife's Unbinder. The constructor looks up every required id in the given row view and
 * stores the cast view in the holder. unbind() undoes this and must come after the constructor.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class PlanNoPassAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private PlanNoPassAdapter.ViewHolder1 target;

  @UiThread
  public PlanNoPassAdapter$ViewHolder1_ViewBinding(PlanNoPassAdapter.ViewHolder1 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view is not the given
    // type, so every id here must stay in the plan-row layout.
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvShenpiName = Utils.findRequiredViewAsType(source, R.id.tv_shenpi_name, "field 'mTvShenpiName'", TextView.class);
    target.mShenpi = Utils.findRequiredViewAsType(source, R.id.shenpi, "field 'mShenpi'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'mTvBumen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanNoPassAdapter.ViewHolder1 target = this.target;
    // A second unbind() call finds target already null and throws, so a binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWeek = null;
    target.mTvTime = null;
    target.mTvState = null;
    target.mTvShenpiName = null;
    target.mShenpi = null;
    target.mTvReason = null;
    target.mTvBumen = null;
  }
}
