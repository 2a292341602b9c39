/*
 * Base activity that gives subclasses a reused toast, a reused alert dialog builder, a loading
 * dialog that can be toggled from any thread, and one subscription container. onCreate must run
 * before setLoading, because onCreate creates the loading dialog that setLoading shows and
 * dismisses. setLoading adds its subscription to the container returned by addSub. onDestroy
 * clears that container and dismisses a visible loading dialog, so pending toggles end with the
 * activity.
 */
package com.raltaria.DeafSchool.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.raltaria.DeafSchool.utils.view.LoadingDialog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Kept after the first showToast, so later messages replace the text of one toast instead of
     * stacking new toasts.
     */
    private Toast mToast;
    protected Context mContext;
    private AlertDialog.Builder mMyDialog;
    /**
     * Created lazily by addSub and null until then, which is why onDestroy checks it.
     */
    private CompositeSubscription mSubscription;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        mContext = this;
    }

    /**
     * Reuses the one stored builder. A null label skips that button, and each call shows a new
     * dialog built from the builder.
     */
    public void showBaseDialog(String message,String positiveStr, DialogInterface.OnClickListener positive,String negativeStr, DialogInterface.OnClickListener negative){
        if (mMyDialog == null) {
            mMyDialog = new AlertDialog.Builder(this);
        }
        mMyDialog.setMessage(message);
        if (positiveStr != null) {
            mMyDialog.setPositiveButton(positiveStr,positive);
        }
        if (negativeStr != null ) {
            mMyDialog.setNegativeButton(negativeStr, negative);
        }
        mMyDialog.show();
    }
    public CompositeSubscription addSub(){
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        return mSubscription;
    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes every added subscription, so a setLoading value that arrives after
        // destroy no longer reaches the dialog.
        if (mSubscription != null) {
            mSubscription.clear();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText( this,msg,Toast.LENGTH_SHORT);
        }else{
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Copies the elements in order into a new array of the same length; an empty list gives an
     * empty array.
     */
    protected String[] listToArray(List<String> list){
          String[] memberIdArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            memberIdArr[i] = list.get(i);
        }
        return memberIdArr;
    }


    @Override
    public void setLoading(final boolean isActive) {
        // The flag is emitted on an io thread and delivered on the main thread, so any thread can
        // call this while the dialog is touched only on the main thread; errors are only logged.
        addSub().add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isActive);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // The isShowing check avoids calling show again on a dialog that is already
                    // visible.
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.wtf("error",throwable);
            }
        }));

    }

    /**
     * A null layout is ignored; otherwise its refreshing state is set to match isActive.
     */
    public void setRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean isActive) {
        if (swipeRefreshLayout != null) {
            if (!isActive) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }



}
