/*
 * Connects each view field of StudentScoreAct to the view with the matching id, and releases those
 * references on unbind. The one-argument constructor searches the activity's window decor view,
 * while the two-argument one searches any given root. Every lookup is required, so an id missing
 * from the layout, or a view of the wrong type, fails at bind time instead of leaving a null
 * field. unbind clears the stored target and every field, and may be called only once.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.utils.view.MScrollView;

public class StudentScoreAct_ViewBinding implements Unbinder {
  private StudentScoreAct target;

  @UiThread
  public StudentScoreAct_ViewBinding(StudentScoreAct target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // StudentScoreAct.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentScoreAct_ViewBinding(StudentScoreAct target, View source) {
    this.target = target;

    // Each quoted field name goes with its lookup so that a failure can report which field could
    // not be bound.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'mIvAvater'", ImageView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTabOne = Utils.findRequiredViewAsType(source, R.id.tv_tab_one, "field 'mTvTabOne'", TextView.class);
    target.mTvTabTwo = Utils.findRequiredViewAsType(source, R.id.tv_tab_two, "field 'mTvTabTwo'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    target.mTvSemester = Utils.findRequiredViewAsType(source, R.id.tv_semester, "field 'mTvSemester'", TextView.class);
    target.mLlSemester = Utils.findRequiredViewAsType(source, R.id.ll_semester, "field 'mLlSemester'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvClassDay = Utils.findRequiredViewAsType(source, R.id.tv_class_day, "field 'mTvClassDay'", TextView.class);
    target.mTvFallDay = Utils.findRequiredViewAsType(source, R.id.tv_fall_day, "field 'mTvFallDay'", TextView.class);
    target.mTvThingDay = Utils.findRequiredViewAsType(source, R.id.tv_thing_day, "field 'mTvThingDay'", TextView.class);
    target.mTvTruantDay = Utils.findRequiredViewAsType(source, R.id.tv_truant_day, "field 'mTvTruantDay'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvIdea = Utils.findRequiredViewAsType(source, R.id.tv_idea, "field 'mTvIdea'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
    // mView is declared as a plain View, so it is looked up without a type cast.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MScrollView.class);
  }

  /**
   * Drops every view reference so the activity no longer holds its views through these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudentScoreAct target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, so this object keeps no reference
    // to the activity.
    this.target = null;

    target.mTvTitle = null;
    target.mToolbar = null;
    target.mAppbar = null;
    target.mIvAvater = null;
    target.mIvSex = null;
    target.mTvName = null;
    target.mTvTabOne = null;
    target.mTvTabTwo = null;
    target.mTvClass = null;
    target.mTvSemester = null;
    target.mLlSemester = null;
    target.mRecyclerview = null;
    target.mTvClassDay = null;
    target.mTvFallDay = null;
    target.mTvThingDay = null;
    target.mTvTruantDay = null;
    target.mTvGrade = null;
    target.mTvIdea = null;
    target.mTvClassName = null;
    target.mLl = null;
    target.mView = null;
    target.mScrollView = null;
  }
}
