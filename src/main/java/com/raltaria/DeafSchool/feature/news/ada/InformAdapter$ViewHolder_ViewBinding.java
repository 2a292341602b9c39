/*
 * Binds the six views of an InformAdapter.ViewHolder item layout to the holder's fields by
 * resource id, and clears them again. The constructor looks up each id inside source and casts the
 * view to the field's type. unbind nulls the holder reference and every field so the views are no
 * longer referenced.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class InformAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InformAdapter.ViewHolder target;

  @UiThread
  public InformAdapter$ViewHolder_ViewBinding(InformAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name goes into that error message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mIconName = Utils.findRequiredViewAsType(source, R.id.icon_name, "field 'mIconName'", TextView.class);
    target.mTvInform = Utils.findRequiredViewAsType(source, R.id.tv_inform, "field 'mTvInform'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mRlMeeting = Utils.findRequiredViewAsType(source, R.id.rl_meeting, "field 'mRlMeeting'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformAdapter.ViewHolder target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mIconName = null;
    target.mTvInform = null;
    target.mTvTime = null;
    target.mTvNum = null;
    target.mRlMeeting = null;
  }
}
