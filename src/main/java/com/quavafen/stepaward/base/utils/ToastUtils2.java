/*
 * Shows text through one shared long-duration Toast, created lazily and reused for every message,
 * with the work run through ThreadUtils2.runOnMainThreadOrPost and the isForce flag.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.widget.Toast;

import unnamed.ThreadUtils2;

public class ToastUtils2 {

    private static Toast toastInstance;

    public static void showToast(Context context, String text) {
        showToastWithOption(context, text, false);
    }

    public static void showToastWithOption(final Context context, final String text, boolean isForce) {
        ThreadUtils2.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {

                // Double-checked creation under the class lock keeps a single instance; the
                // application context is used so that no activity is held by the static field.
                if (toastInstance == null) {
                    synchronized (ToastUtils2.class) {
                        if (toastInstance == null) {
                            toastInstance = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                        }
                    }
                }
                toastInstance.setText(text);
                toastInstance.show();
            }
        }, isForce);
    }
}
