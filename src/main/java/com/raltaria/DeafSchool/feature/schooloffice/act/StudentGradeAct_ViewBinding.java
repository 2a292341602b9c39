/*
 * Binds the six views of the student grade screen into StudentGradeAct's fields: title, toolbar,
 * app bar, semester label, semester row and list. unbind clears them again. No click handlers are
 * attached here; the activity sets its own listeners after binding.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.widget.MyListView;

public class StudentGradeAct_ViewBinding implements Unbinder {
  private StudentGradeAct target;

  @UiThread
  public StudentGradeAct_ViewBinding(StudentGradeAct target) {
    // Searches from the decor view, so setContentView must run first, as StudentGradeAct.onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentGradeAct_ViewBinding(StudentGradeAct target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.tvSemester = Utils.findRequiredViewAsType(source, R.id.tv_semester, "field 'tvSemester'", TextView.class);
    target.llSemester = Utils.findRequiredViewAsType(source, R.id.ll_semester, "field 'llSemester'", LinearLayout.class);
    target.lvMy = Utils.findRequiredViewAsType(source, R.id.lv_my, "field 'lvMy'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentGradeAct target = this.target;
    // A null target means unbind already ran; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mToolbar = null;
    target.mAppbar = null;
    target.tvSemester = null;
    target.llSemester = null;
    target.lvMy = null;
  }
}
