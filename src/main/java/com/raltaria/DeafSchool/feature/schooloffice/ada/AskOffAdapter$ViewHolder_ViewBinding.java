/*
 * Looks up the four text views of a leave-record row inside a given view, stores them in the
 * holder's fields and clears them again on unbind. The constructor must run first, and unbind may
 * run only once.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class AskOffAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AskOffAdapter.ViewHolder target;

  @UiThread
  public AskOffAdapter$ViewHolder_ViewBinding(AskOffAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not a TextView.
    target.tvAskoffType = Utils.findRequiredViewAsType(source, R.id.tv_askoff_type, "field 'tvAskoffType'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskOffAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the holder reference is what makes a second unbind call hit the check above and
    // throw.
    this.target = null;

    target.tvAskoffType = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvDay = null;
  }
}
