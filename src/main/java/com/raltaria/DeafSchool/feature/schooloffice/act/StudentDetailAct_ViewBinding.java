/*
 * Binds the student detail screen's views to fields of StudentDetailAct through ButterKnife and
 * sends taps on the grade row to the activity's onClick. The constructor looks up each view under
 * a source root and stores it in the activity. It also keeps the grade row view in its own field,
 * so unbind can detach that view's click listener. unbind clears every field and may run only once
 * per binding.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class StudentDetailAct_ViewBinding implements Unbinder {
  private StudentDetailAct target;

  /**
   * Kept apart from target.rlStudentGrade because unbind nulls the activity's fields first and
   * still needs this view to remove its listener.
   */
  private View rlStudentGradeView;

  @UiThread
  public StudentDetailAct_ViewBinding(StudentDetailAct target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before binding, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentDetailAct_ViewBinding(final StudentDetailAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type. A layout that drops one of these ids therefore fails
    // here at bind time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.imgAvater = Utils.findRequiredViewAsType(source, R.id.img_avater, "field 'imgAvater'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStudyCode = Utils.findRequiredViewAsType(source, R.id.tv_study_code, "field 'tvStudyCode'", TextView.class);
    target.tvStudentAddress = Utils.findRequiredViewAsType(source, R.id.tv_student_address, "field 'tvStudentAddress'", TextView.class);
    target.tvStudentIndetify = Utils.findRequiredViewAsType(source, R.id.tv_student_indetify, "field 'tvStudentIndetify'", TextView.class);
    target.tvStudentBirthday = Utils.findRequiredViewAsType(source, R.id.tv_student_birthday, "field 'tvStudentBirthday'", TextView.class);
    target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
    target.tvStudentParentStyle = Utils.findRequiredViewAsType(source, R.id.tv_student_parent_style, "field 'tvStudentParentStyle'", TextView.class);
    target.tvStudentParentName = Utils.findRequiredViewAsType(source, R.id.tv_student_parent_name, "field 'tvStudentParentName'", TextView.class);
    target.tvStudentParentPhone = Utils.findRequiredViewAsType(source, R.id.tv_student_parent_phone, "field 'tvStudentParentPhone'", TextView.class);
    target.tvStudentParentWork = Utils.findRequiredViewAsType(source, R.id.tv_student_parent_work, "field 'tvStudentParentWork'", TextView.class);
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    target.tvLuru = Utils.findRequiredViewAsType(source, R.id.tv_luru, "field 'tvLuru'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    // Fetched as a plain View first so one reference can be cast for the field, cached for unbind
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.rl_student_grade, "field 'rlStudentGrade' and method 'onClick'");
    target.rlStudentGrade = Utils.castView(view, R.id.rl_student_grade, "field 'rlStudentGrade'", RelativeLayout.class);
    rlStudentGradeView = view;
    // A debouncing listener, so rapid repeated taps on the grade row do not call onClick several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDetailAct target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws
    // instead of quietly clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.imgSex = null;
    target.imgAvater = null;
    target.tvName = null;
    target.tvStudyCode = null;
    target.tvStudentAddress = null;
    target.tvStudentIndetify = null;
    target.tvStudentBirthday = null;
    target.tvStudentAge = null;
    target.tvStudentParentStyle = null;
    target.tvStudentParentName = null;
    target.tvStudentParentPhone = null;
    target.tvStudentParentWork = null;
    target.llOne = null;
    target.tvLuru = null;
    target.ivTwo = null;
    target.rlStudentGrade = null;

    // Removing the listener drops the view's link to the anonymous listener, which holds the
    // activity, so the view no longer keeps the activity reachable.
    rlStudentGradeView.setOnClickListener(null);
    rlStudentGradeView = null;
  }
}
