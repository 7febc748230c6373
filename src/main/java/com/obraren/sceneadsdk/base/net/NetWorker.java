/*
 * Lazily creates one Volley request queue, backed by HurlStack, and shares it with every caller.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * SDK 共用的 Volley 请求队列
 */
public final class NetWorker {

    private static volatile RequestQueue sRequestQueue;

    private NetWorker() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        // Double-checked locking over a volatile field: only the first caller builds the queue and
        // later calls return it without locking. The application context keeps no activity alive;
        // the context passed on later calls is not used.
        if (sRequestQueue == null) {
            synchronized (NetWorker.class) {
                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
                }
            }
        }
        return sRequestQueue;
    }
}
