/*
 * Links the views in WorkPlanAct's layout to its fields and sends clicks on the semester row to
 * its onClick, then undoes all of this on unbind. The one-argument constructor searches the
 * activity's decor view, so it must run after setContentView. Each required lookup throws, quoting
 * the field name, if the id is missing or the view has the wrong type. unbind may run only once;
 * it clears every bound field and removes the click listener.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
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
import com.raltaria.DeafSchool.widget.IconCenterEditText;

public class WorkPlanAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private WorkPlanAct target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View mRlXueqiView;

    @UiThread
    public WorkPlanAct_ViewBinding(WorkPlanAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkPlanAct_ViewBinding(final WorkPlanAct target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvXueqiName = Utils.findRequiredViewAsType(source, R.id.tv_xueqi_name, "field 'mTvXueqiName'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mTvXueqi = Utils.findRequiredViewAsType(source, R.id.tv_xueqi, "field 'mTvXueqi'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_xueqi, "field 'mRlXueqi' and method 'onClick'");
        target.mRlXueqi = Utils.castView(view, R.id.rl_xueqi, "field 'mRlXueqi'", RelativeLayout.class);
        mRlXueqiView = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // settled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'mImgNoData'", ImageView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", IconCenterEditText.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkPlanAct target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mTvXueqiName = null;
        target.mRecyclerview = null;
        target.mTvXueqi = null;
        target.mRlXueqi = null;
        target.mImgNoData = null;
        target.mEtSearch = null;
        target.mAppbar = null;
        target.mLlNoData = null;

        // Removing the listener drops its reference to the activity, which it reaches through
        // target.
        mRlXueqiView.setOnClickListener(null);
        mRlXueqiView = null;
    }
}
