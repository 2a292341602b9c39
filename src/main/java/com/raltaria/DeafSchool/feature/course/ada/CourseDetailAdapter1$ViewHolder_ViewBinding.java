/*
 * Connects a CourseDetailAdapter1.ViewHolder to the three text views in its row. The constructor
 * fills the holder's fields once, and unbind clears them. A binding can be unbound only once.
 */
package com.raltaria.DeafSchool.feature.course.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class CourseDetailAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailAdapter1.ViewHolder target;

  @UiThread
  public CourseDetailAdapter1$ViewHolder_ViewBinding(CourseDetailAdapter1.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or is not a TextView. The
    // quoted field name appears in the error text.
    target.mTvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'mTvCourseNum'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvCousreAdr = Utils.findRequiredViewAsType(source, R.id.tv_cousre_adr, "field 'mTvCousreAdr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailAdapter1.ViewHolder target = this.target;
    // A second call fails here because the first call already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call hit the check above.
    this.target = null;

    target.mTvCourseNum = null;
    target.mTvCourseName = null;
    target.mTvCousreAdr = null;
  }
}
