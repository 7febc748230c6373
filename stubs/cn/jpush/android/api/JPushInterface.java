// Stand-in for the JPush SDK (cn.jpush.android.api): push service start-up.
package cn.jpush.android.api;

import android.content.Context;

/** There is no push service behind it: start-up does nothing, so no registration id and no messages. */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void setLbsEnable(Context context, boolean enable) {
    }

    public static void init(Context context) {
    }
}
