/*
 * Finds the period, course-name and realname text views of a course row in a given view, stores
 * them in the holder and clears them on unbind. The holder reference is nulled before the fields,
 * so a second unbind throws.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class CourseDetailSAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailSAdapter.ViewHolder target;

  @UiThread
  public CourseDetailSAdapter$ViewHolder_ViewBinding(CourseDetailSAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not a TextView.
    target.mTvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'mTvCourseNum'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvCousreAdr = Utils.findRequiredViewAsType(source, R.id.tv_cousre_adr, "field 'mTvCousreAdr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailSAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseNum = null;
    target.mTvCourseName = null;
    target.mTvCousreAdr = null;
  }
}
