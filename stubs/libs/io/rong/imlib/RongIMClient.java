/*
 * Stand-in for RongCloud IMLib's RongIMClient: the callback type and error codes that the app's
 * calls to the RongIM stand-in use.
 */
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN, NOT_CONNECTED
    }
}
