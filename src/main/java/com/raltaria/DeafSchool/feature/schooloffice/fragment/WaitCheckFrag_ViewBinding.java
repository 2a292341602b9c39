/*
 * Binds the fragment's five view fields by id from the inflated layout and clears them again on
 * unbind; ButterKnife.bind creates this binder and the fragment keeps it as its Unbinder.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

public class WaitCheckFrag_ViewBinding implements Unbinder {
  private WaitCheckFrag target;

  @UiThread
  public WaitCheckFrag_ViewBinding(WaitCheckFrag target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, naming the
    // field in the message.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", IconCenterEditText.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mImgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'mImgNoData'", ImageView.class);
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCheckFrag target = this.target;
    // Unbinding twice is an error; the target reference is dropped first so the fragment is no
    // longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecyclerview = null;
    target.mRefresh = null;
    target.mImgNoData = null;
    target.mLlNoData = null;
  }
}
