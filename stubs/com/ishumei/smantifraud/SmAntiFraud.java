// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud): the device id service.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * create() makes the device id of this app install (kept in the app's preferences); the server-id callback gets it
 * on the main thread once the SDK is created, or an error before.
 */
public final class SmAntiFraud {
    private static volatile String deviceId = "";

    private SmAntiFraud() {
    }

    public static void create(Context context, SmOption option) {
        if (context == null || option == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    /** The device id; empty before create(). */
    public static String getDeviceId() {
        return deviceId;
    }

    public static void registerServerIdCallback(final IServerSmidCallback callback) {
        final String id = deviceId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id.isEmpty()) {
                callback.onError(-1);
            } else {
                callback.onSuccess(id);
            }
        });
    }

    public static class SmOption {

        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int errorCode);
    }
}
