/*
 * Looks up the five score TextViews of an item_student_score row (course, mid, last, usually and
 * all) and stores them in a StudentScoreAdapter.ViewHolder. unbind releases them again. The lookup
 * runs once, from ButterKnife.bind in the holder's constructor.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class StudentScoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentScoreAdapter.ViewHolder target;

  @UiThread
  public StudentScoreAdapter$ViewHolder_ViewBinding(StudentScoreAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException when the holder is
    // created.
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvMid = Utils.findRequiredViewAsType(source, R.id.tv_mid, "field 'mTvMid'", TextView.class);
    target.mTvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'mTvLast'", TextView.class);
    target.mTvUsually = Utils.findRequiredViewAsType(source, R.id.tv_usually, "field 'mTvUsually'", TextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentScoreAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.mTvCourse = null;
    target.mTvMid = null;
    target.mTvLast = null;
    target.mTvUsually = null;
    target.mTvAll = null;
  }
}
