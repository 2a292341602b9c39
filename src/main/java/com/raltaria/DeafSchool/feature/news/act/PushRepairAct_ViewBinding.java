/*
 * Looks up every view that PushRepairAct uses from a root view and stores each one in the
 * activity's fields. It also wires three of them (the avatar image, the repair image and the
 * commit button) to the activity's single onClick handler. The constructor does all the lookups in
 * one pass, and unbind() reverses it by nulling every field and detaching the three listeners. The
 * three clickable views are also held in this object's own fields, so unbind can still reach them
 * after the activity fields are cleared. unbind works once; a second call throws.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class PushRepairAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PushRepairAct target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the next two
   * fields.
   */
  private View imgLeaveAvaterView;

  private View ivRepairView;

  private View btnCommitView;

  @UiThread
  public PushRepairAct_ViewBinding(PushRepairAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushRepairAct_ViewBinding(final PushRepairAct target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is absent
    // from the layout or the view has another type. A layout change that drops or retypes a view
    // therefore shows up at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    // A clickable view is found untyped first so the same View can be cast into the field and also
    // given a listener. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.img_leave_avater, "field 'mImgLeaveAvater' and method 'onClick'");
    target.mImgLeaveAvater = Utils.castView(view, R.id.img_leave_avater, "field 'mImgLeaveAvater'", ImageView.class);
    imgLeaveAvaterView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession. All three
    // clickable views call the same target.onClick, which must tell them apart by the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLeaveName = Utils.findRequiredViewAsType(source, R.id.tv_leave_name, "field 'mTvLeaveName'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlLeaveMan = Utils.findRequiredViewAsType(source, R.id.rl_leave_man, "field 'mRlLeaveMan'", RelativeLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEdAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'mEdAddress'", EditText.class);
    target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    target.mTvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'mTvBumen'", TextView.class);
    target.mEdBumen = Utils.findRequiredViewAsType(source, R.id.ed_bumen, "field 'mEdBumen'", EditText.class);
    target.mRlBumen = Utils.findRequiredViewAsType(source, R.id.rl_bumen, "field 'mRlBumen'", RelativeLayout.class);
    target.mTvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'mTvItem'", TextView.class);
    target.mEdItem = Utils.findRequiredViewAsType(source, R.id.ed_item, "field 'mEdItem'", EditText.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    target.mEdReason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'mEdReason'", EditText.class);
    // Same find, cast, keep and listen sequence as the avatar image.
    view = Utils.findRequiredView(source, R.id.iv_repair, "field 'mIvRepair' and method 'onClick'");
    target.mIvRepair = Utils.castView(view, R.id.iv_repair, "field 'mIvRepair'", ImageView.class);
    ivRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRepairName = Utils.findRequiredViewAsType(source, R.id.tv_repair_name, "field 'mTvRepairName'", TextView.class);
    target.mLlRepair = Utils.findRequiredViewAsType(source, R.id.ll_repair, "field 'mLlRepair'", LinearLayout.class);
    // The commit button follows the same pattern and shares the one onClick handler.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'mTvPicture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushRepairAct target = this.target;
    // target is copied to a local and the field is nulled before anything else, so a second unbind
    // throws instead of clearing an activity that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the activity is null, so activity code that runs after
    // unbind must not expect views.
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mAppbar = null;
    target.mImgLeaveAvater = null;
    target.mTvLeaveName = null;
    target.mIvBack = null;
    target.mRlLeaveMan = null;
    target.mTvAddress = null;
    target.mEdAddress = null;
    target.mRlAddress = null;
    target.mTvBumen = null;
    target.mEdBumen = null;
    target.mRlBumen = null;
    target.mTvItem = null;
    target.mEdItem = null;
    target.mRlItem = null;
    target.mEdReason = null;
    target.mIvRepair = null;
    target.mTvRepairName = null;
    target.mLlRepair = null;
    target.mBtnCommit = null;
    target.mTvPhone = null;
    target.mEdPhone = null;
    target.mRlPhone = null;
    target.mRecyclerView = null;
    target.mTvPicture = null;

    // Listeners are removed through the views held here because the activity's fields are already
    // null. Each anonymous listener holds the activity, so leaving it set would keep the activity
    // reachable from the view.
    imgLeaveAvaterView.setOnClickListener(null);
    imgLeaveAvaterView = null;
    ivRepairView.setOnClickListener(null);
    ivRepairView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
