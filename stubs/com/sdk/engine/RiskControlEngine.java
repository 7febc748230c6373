// Stand-in for the risk-control engine SDK (com.sdk.engine): the engine that gives the device's UUID.
package com.sdk.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * init() returns 0 when set up; getUUID() returns 0 and answers on the main thread with a UUID derived from the
 * OAID the app handed in (type OAID), or, without one, the UUID of this app install (type LOCAL); before init() it
 * returns -1 and answers nothing.
 */
public final class RiskControlEngine {
    private static Context appContext;
    private static AIDParams params;

    private RiskControlEngine() {
    }

    public static int init(Context context, AIDParams aidParams) {
        if (context == null || aidParams == null) {
            return -1;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        params = aidParams;
        return 0;
    }

    public static int getUUID(final AIDCallBack callback) {
        if (appContext == null || callback == null) {
            return -1;
        }
        IDParams ids = params.getIDParams();
        String oaid = ids == null ? null : ids.getOaid();
        final String uuid;
        final int type;
        if (oaid != null && !oaid.isEmpty()) {
            uuid = UUID.nameUUIDFromBytes(oaid.getBytes()).toString();
            type = UUIDType.OAID;
        } else {
            SharedPreferences prefs = appContext.getSharedPreferences("risk_engine", Context.MODE_PRIVATE);
            String local = prefs.getString("uuid", null);
            if (local == null) {
                local = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", local).apply();
            }
            uuid = local;
            type = UUIDType.LOCAL;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(uuid, type));
        return 0;
    }
}
