// Stand-in for the vivo push SDK (com.vivo.push): the push client.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.Locale;
import java.util.UUID;

/**
 * initialize() fails off vivo-family devices (going by the device's maker); turnOnPush answers on the main thread,
 * 0 with a registration id kept for the app install once initialised, or an error state otherwise.
 */
public class PushClient {
    private static boolean initialised;
    private static boolean turnedOn;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() throws VivoPushException {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        if (!maker.contains("vivo") && !maker.contains("iqoo")) {
            throw new VivoPushException("push service not supported on this device");
        }
        initialised = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        final int state = initialised ? 0 : 101;
        turnedOn = initialised;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }

    /** The registration id once push is on; null before. */
    public String getRegId() {
        if (!turnedOn) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
        String id = prefs.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", id).apply();
        }
        return id;
    }
}
