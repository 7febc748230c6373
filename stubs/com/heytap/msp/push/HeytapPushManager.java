// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp): the push service and its registration.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

/**
 * The push service is on OPPO-family devices only (going by the device's maker); registering answers through the
 * callback on the main thread with a registration id kept for the app install, or an error when the service is
 * missing, not initialised or the app key is empty.
 */
public final class HeytapPushManager {
    private static boolean initialised;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        initialised = true;
    }

    public static boolean isSupportPush(Context context) {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        return maker.contains("oppo") || maker.contains("oneplus") || maker.contains("realme");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        final int code;
        final String id;
        if (!isSupportPush(context)) {
            code = -2;
            id = null;
        } else if (!initialised || appKey == null || appKey.isEmpty()) {
            code = -1;
            id = null;
        } else {
            code = 0;
            id = registerId(context);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                callback.onError(code, "push service not available");
            }
            callback.onRegister(code, id);
        });
    }

    private static String registerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
        String id = prefs.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", id).apply();
        }
        return id;
    }
}
