/*
 * Connects AddOverTimeAct's annotated fields to the views in its layout and routes taps on the
 * start, end, type and approver rows and on the send button to the activity's onClick. Each lookup
 * is required and checks the view's type, naming the field in its message when it fails. Clickable
 * views are also kept in their own fields, so that unbind can remove their listeners. unbind
 * clears every bound field, drops the listeners and refuses a second call.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.raltaria.DeafSchool.widget.NoScrollGridView;

public class AddOverTimeAct_ViewBinding implements Unbinder {
    private AddOverTimeAct target;

    /**
     * Kept only so unbind can detach the click listeners it installed.
     */
    private View rlStartView;
    private View rlEndView;
    private View rlTypeView;
    private View llShenpiView;
    private View btnSendView;

    @UiThread
    public AddOverTimeAct_ViewBinding(AddOverTimeAct target) {
        // Uses the activity's decor view as the root, so any view in the whole window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddOverTimeAct_ViewBinding(final AddOverTimeAct target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is missing or the view has a different type; the
        // quoted text names the field in the error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        // This view serves both as a field and as a click source, so it is fetched untyped, cast
        // separately, and stored for unbind.
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'mRlStart' and method 'onClick'");
        target.mRlStart = Utils.castView(view, R.id.rl_start, "field 'mRlStart'", RelativeLayout.class);
        rlStartView = view;
        // DebouncingOnClickListener drops quick repeat taps before calling the activity's onClick,
        // which stops a double tap from acting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end, "field 'mRlEnd' and method 'onClick'");
        target.mRlEnd = Utils.castView(view, R.id.rl_end, "field 'mRlEnd'", RelativeLayout.class);
        rlEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'mRlType' and method 'onClick'");
        target.mRlType = Utils.castView(view, R.id.rl_type, "field 'mRlType'", RelativeLayout.class);
        rlTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mEditDayNo = Utils.findRequiredViewAsType(source, R.id.edit_day_no, "field 'mEditDayNo'", EditText.class);
        target.mTvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'mTvBumen'", TextView.class);
        target.mTvBumenName = Utils.findRequiredViewAsType(source, R.id.tv_bumen_name, "field 'mTvBumenName'", TextView.class);
        target.mEditReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'mEditReason'", EditText.class);
        target.mIvShenpi = Utils.findRequiredViewAsType(source, R.id.iv_shenpi, "field 'mIvShenpi'", ImageView.class);
        target.mTvShenpiName = Utils.findRequiredViewAsType(source, R.id.tv_shenpi_name, "field 'mTvShenpiName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shenpi, "field 'mLlShenpi' and method 'onClick'");
        target.mLlShenpi = Utils.castView(view, R.id.ll_shenpi, "field 'mLlShenpi'", LinearLayout.class);
        llShenpiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The grid gets no listener here; its item clicks are wired in the activity's initEvent.
        target.mGv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'mGv'", NoScrollGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddOverTimeAct target = this.target;
        // target doubles as a "still bound" flag, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mTvStartTime = null;
        target.mRlStart = null;
        target.mTvEndTime = null;
        target.mRlEnd = null;
        target.mTvTypeName = null;
        target.mRlType = null;
        target.mTvDay = null;
        target.mEditDayNo = null;
        target.mTvBumen = null;
        target.mTvBumenName = null;
        target.mEditReason = null;
        target.mIvShenpi = null;
        target.mTvShenpiName = null;
        target.mLlShenpi = null;
        target.mGv = null;
        target.mBtnSend = null;

        // Removing the listeners breaks their references to the activity, so the views no longer
        // keep it reachable once they are unbound.
        rlStartView.setOnClickListener(null);
        rlStartView = null;
        rlEndView.setOnClickListener(null);
        rlEndView = null;
        rlTypeView.setOnClickListener(null);
        rlTypeView = null;
        llShenpiView.setOnClickListener(null);
        llShenpiView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
