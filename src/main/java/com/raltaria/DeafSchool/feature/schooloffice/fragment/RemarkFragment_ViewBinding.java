/*
 * Binds RemarkFragment's five annotated view fields to the views found by id in the inflated
 * layout, and clears them again on unbind. ButterKnife.bind in the fragment returns an instance of
 * this class as the Unbinder it stores.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class RemarkFragment_ViewBinding implements Unbinder {
    private RemarkFragment target;

    @UiThread
    public RemarkFragment_ViewBinding(RemarkFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type to exist. The quoted field name
        // appears in the error raised when it does not.
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
        target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'mIvAvater'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemarkFragment target = this.target;
        // unbind may run only once: it nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed views.
        target.mTvWeek = null;
        target.mEditContent = null;
        target.mIvAvater = null;
        target.mTvName = null;
        target.mBtnSend = null;
    }
}
