/*
 * Forwards a result or an error to a listener and does nothing when the listener is null, so
 * callers need no null check of their own.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 向 {@link ICommonRequestListener} 回报结果(监听可为空)
 */
public final class NetRequestNotify {

    private NetRequestNotify() {
    }

    public static <T> void success(ICommonRequestListener<T> listener, T result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public static <T> void error(ICommonRequestListener<T> listener, String msg) {
        if (listener != null) {
            listener.onFail(msg);
        }
    }
}
