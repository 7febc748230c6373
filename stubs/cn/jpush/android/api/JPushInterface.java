// Stand-in for the JPush SDK (cn.jpush.android.api): push service start-up.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** Keeps the start-up settings; there is no push service behind it, so no registration id and no messages. */
public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static boolean lbsEnabled = true;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLbsEnable(Context context, boolean enable) {
        lbsEnabled = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init (stand-in: no push service), lbs " + lbsEnabled);
        }
    }
}
