/*
 * Stand-in for RxGalleryFinal's RxBusResultSubscriber (see RxGalleryFinal): an RxJava 1 subscriber
 * that hands each result to onEvent; what onEvent throws goes to onError.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import rx.Subscriber;

public abstract class RxBusResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxGalleryFinal", "result", e);
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
