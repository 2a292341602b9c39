/*
 * Base RxJava observer that ties a request to a BaseView: completion or any error switches the
 * loading indicator off, and subclasses supply onNext.
 */
package com.raltaria.DeafSchool.net;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.raltaria.DeafSchool.base.BaseView;

import java.net.ConnectException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * Observer
 */
public abstract class MyObserver<T> implements Observer<T> {
    private BaseView mBaseView;

    public MyObserver(BaseView baseView) {
        mBaseView = baseView;
    }

    @Override
    public void onError(Throwable e) {
        mBaseView.setLoading(false);
        // Only HTTP, JSON parse and connection failures produce a toast; any other error is just
        // logged.
        if (e instanceof HttpException) {
            onError("网络错误！");
        } else if (e instanceof JsonParseException) {
            onError("json转换格式错误！");
        } else if (e instanceof ConnectException) {
            onError("网络连接出错！");
        }
        Log.wtf("error",e);
    }

    /**
     * Subclasses can override this to present the error text differently.
     */
    public void onError(String errorinfo) {
        mBaseView.showToast(errorinfo);
    }

    @Override
    public void onCompleted() {
        mBaseView.setLoading(false);
    }
}
