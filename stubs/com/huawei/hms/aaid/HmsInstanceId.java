// Stand-in for Huawei HMS Core push (com.huawei.hms): the push token of the app install.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import com.huawei.hms.common.ApiException;

import java.util.Locale;
import java.util.UUID;

/**
 * getToken answers off the main thread with a token kept for the app install, on Huawei- or Honor-made devices
 * (going by the device's maker) and for a non-empty app id; otherwise it throws as HMS does.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new ApiException(907135701, "getToken called on the main thread");
        }
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        if (!maker.contains("huawei") && !maker.contains("honor")) {
            throw new ApiException(907135000, "HMS Core not installed");
        }
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(907135001, "app id missing");
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
