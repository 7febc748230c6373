/*
 * Forwards a result string to a single ResultListener. One shared instance is created lazily by
 * double-checked locking on the class. The first getInstance call fixes the Context, and later
 * calls return that same object whatever they pass.
 */
package com.quavafen.stepaward.business.net.receiver;

import android.content.Context;

public class ResultDispatcher {

    private final Context context;
    /**
     * Volatile, so a thread that sees a non-null value also sees a fully constructed object.
     */
    private static volatile ResultDispatcher instance;
    private ResultListener listener;

    public ResultDispatcher(Context context) {
        this.context = context;
    }

    public static ResultDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher(context);
                }
            }
        }
        return instance;
    }

    public void dispatch(String result) {
        // Read once into a local, so the null check and the call use the same reference.
        ResultListener l = this.listener;
        if (l != null) {
            l.onResult(result);
        }
    }

    public interface ResultListener {
        void onResult(String result);
    }
}
