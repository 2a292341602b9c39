/*
 * Finds the week, review-summary and state labels and the review container of a work-plan row and
 * stores them on the holder. unbind nulls those fields and may be called only once.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class WorkPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings have already been released.
   */
  private WorkPlanAdapter.ViewHolder target;

  @UiThread
  public WorkPlanAdapter$ViewHolder_ViewBinding(WorkPlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvReview = Utils.findRequiredViewAsType(source, R.id.tv_review, "field 'mTvReview'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mRlReview = Utils.findRequiredViewAsType(source, R.id.rl_review, "field 'mRlReview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPlanAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise clear a holder that is no longer
    // tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWeek = null;
    target.mTvReview = null;
    target.mTvState = null;
    target.mRlReview = null;
  }
}
