/*
 * Gives each fragment one CompositeSubscription, made on first use by addSub and cleared in
 * onDestroyView, so Rx work a subclass adds stops with its view. Toasts and the loading indicator
 * go to the hosting activity only when it is a BaseView.
 */
package com.raltaria.DeafSchool.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import rx.subscriptions.CompositeSubscription;

/**
 * Fragment side of BaseActivity: toasts and the loading dialog go through the hosting screen, and
 * Rx work is released when the view goes away.
 */
public class BaseFragment extends Fragment implements BaseView {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;
    private CompositeSubscription mSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The same set is handed back on every call; clear() in onDestroyView leaves it usable, so
     * work added for a recreated view still runs.
     */
    public CompositeSubscription addSub() {
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        return mSubscription;
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void showToast(String msg) {
        // instanceof is false for null, so nothing happens while detached or when the host is not
        // a BaseView.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showToast(msg);
        }
    }

    @Override
    public void setLoading(boolean isActive) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).setLoading(isActive);
        }
    }

    public void setRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean isActive) {
        // A null layout is ignored.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isActive);
        }
    }
}
