// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core): the device's query id and open anonymous id (OAID).
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * After init(), the query id is the device id of this app install (kept in the app's preferences) and the open
 * anonymous id (OAID) is the one the device offers, which a device without an OAID provider (as here) lacks: it
 * answers empty. Before init() both answer empty.
 */
public final class Main {
    private static volatile String appKey;

    private Main() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.handler("");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("shuzilm", Context.MODE_PRIVATE);
        String id = prefs.getString("query_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("query_id", id).apply();
        }
        listener.handler(id);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        listener.handler("");
    }
}
