/*
 * Binds the views of a MineFragment layout to its fields and connects six clickable views to its
 * onClick, then undoes all of it in unbind. The constructor looks up every view by id in the
 * source view, and the ButterKnife Utils calls throw when an id is missing or the view has the
 * wrong type, quoting the field text in the message. The clickable views are also kept in this
 * object's own fields, so unbind can still remove their listeners after it has cleared the
 * target's fields. The constructor runs once, and unbind may then run once.
 */
package com.raltaria.DeafSchool.feature.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private MineFragment target;

  /**
   * Views that got a click listener, kept here because unbind clears the matching target fields
   * and still needs these views to detach the listeners.
   */
  private View rlIntegralView;
  private View btnExitView;
  private View rlTelPhoneView;
  private View rlPhoneView;
  private View rlEmailView;
  private View tvMyTeacherView;

  /**
   * Runs on the UI thread with source as the fragment's inflated root. Every lookup is required,
   * so the layout must contain each id below or construction throws.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. Each one is first found untyped, so the
    // same object can be cast into the target field and also given a listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTfvNo = Utils.findRequiredViewAsType(source, R.id.tfv_no, "field 'mTfvNo'", TextView.class);
    target.mTvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'mTvBumen'", TextView.class);
    target.mTvJiaoyanzhu = Utils.findRequiredViewAsType(source, R.id.tv_jiaoyanzhu, "field 'mTvJiaoyanzhu'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvTelPhone = Utils.findRequiredViewAsType(source, R.id.tv_tel_phone, "field 'mTvTelPhone'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    // Lookup and cast are separate steps, so a failed lookup reports both the field and the
    // onClick method that depend on this id.
    view = Utils.findRequiredView(source, R.id.rl_integral, "field 'mRlIntegral' and method 'onClick'");
    target.mRlIntegral = Utils.castView(view, R.id.rl_integral, "field 'mRlIntegral'", RelativeLayout.class);
    rlIntegralView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables, and passes
    // the clicked view to target.onClick. All six clickable views share that one method, so the
    // view argument is what tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mBtnExit' and method 'onClick'");
    target.mBtnExit = Utils.castView(view, R.id.btn_exit, "field 'mBtnExit'", Button.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tel_phone, "field 'mRlTelPhone' and method 'onClick'");
    target.mRlTelPhone = Utils.castView(view, R.id.rl_tel_phone, "field 'mRlTelPhone'", RelativeLayout.class);
    rlTelPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onClick'");
    target.mRlPhone = Utils.castView(view, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email, "field 'mRlEmail' and method 'onClick'");
    target.mRlEmail = Utils.castView(view, R.id.rl_email, "field 'mRlEmail'", RelativeLayout.class);
    rlEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to mIvSex the views are display-only and get no listener.
    target.mLlTeacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'mLlTeacher'", LinearLayout.class);
    target.mIvAvatarS = Utils.findRequiredViewAsType(source, R.id.iv_avatar_s, "field 'mIvAvatarS'", ImageView.class);
    target.mTvNameS = Utils.findRequiredViewAsType(source, R.id.tv_name_s, "field 'mTvNameS'", TextView.class);
    target.mTvClassS = Utils.findRequiredViewAsType(source, R.id.tv_class_s, "field 'mTvClassS'", TextView.class);
    target.mStutyNo = Utils.findRequiredViewAsType(source, R.id.stuty_no, "field 'mStutyNo'", TextView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    target.mFamilyAddress = Utils.findRequiredViewAsType(source, R.id.family_address, "field 'mFamilyAddress'", TextView.class);
    target.mCardNoS = Utils.findRequiredViewAsType(source, R.id.card_no_s, "field 'mCardNoS'", TextView.class);
    target.mTvBirthdayS = Utils.findRequiredViewAsType(source, R.id.tv_birthday_s, "field 'mTvBirthdayS'", TextView.class);
    target.mTvParentsS = Utils.findRequiredViewAsType(source, R.id.tv_parents_s, "field 'mTvParentsS'", TextView.class);
    target.mTvParentsName = Utils.findRequiredViewAsType(source, R.id.tv_parents_name, "field 'mTvParentsName'", TextView.class);
    target.mTvParentsPhone = Utils.findRequiredViewAsType(source, R.id.tv_parents_phone, "field 'mTvParentsPhone'", TextView.class);
    target.mTvParentsWork = Utils.findRequiredViewAsType(source, R.id.tv_parents_work, "field 'mTvParentsWork'", TextView.class);
    target.mLlStudent = Utils.findRequiredViewAsType(source, R.id.ll_student, "field 'mLlStudent'", LinearLayout.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    // Sixth and last clickable view. It must match the sixth listener that unbind detaches.
    view = Utils.findRequiredView(source, R.id.tv_my_teacher, "field 'mTvMyTeacher' and method 'onClick'");
    target.mTvMyTeacher = Utils.castView(view, R.id.tv_my_teacher, "field 'mTvMyTeacher'", TextView.class);
    tvMyTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every view field on the target and detaches the six listeners, so the fragment no
   * longer holds stale views. Calling it again throws IllegalStateException, because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // fragment.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvType = null;
    target.mTfvNo = null;
    target.mTvBumen = null;
    target.mTvJiaoyanzhu = null;
    target.mTvIntegral = null;
    target.mTvTelPhone = null;
    target.mTvPhone = null;
    target.mTvEmail = null;
    target.mRlIntegral = null;
    target.mBtnExit = null;
    target.mRlTelPhone = null;
    target.mRlPhone = null;
    target.mRlEmail = null;
    target.mLlTeacher = null;
    target.mIvAvatarS = null;
    target.mTvNameS = null;
    target.mTvClassS = null;
    target.mStutyNo = null;
    target.mTv = null;
    target.mFamilyAddress = null;
    target.mCardNoS = null;
    target.mTvBirthdayS = null;
    target.mTvParentsS = null;
    target.mTvParentsName = null;
    target.mTvParentsPhone = null;
    target.mTvParentsWork = null;
    target.mLlStudent = null;
    target.mIvSex = null;
    target.mTvMyTeacher = null;

    // Each anonymous listener captures target. Removing the listeners and dropping these view
    // references means the views no longer keep the fragment reachable.
    rlIntegralView.setOnClickListener(null);
    rlIntegralView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    rlTelPhoneView.setOnClickListener(null);
    rlTelPhoneView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlEmailView.setOnClickListener(null);
    rlEmailView = null;
    tvMyTeacherView.setOnClickListener(null);
    tvMyTeacherView = null;
  }
}
