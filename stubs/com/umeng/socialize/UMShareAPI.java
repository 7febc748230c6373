// Stand-in for the Umeng share SDK (com.umeng.socialize): the share entry point.
package com.umeng.socialize;

import android.content.Context;

/** One instance per process holding the share settings; there is no share platform behind it. */
public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            this.shareConfig = config;
        }
    }
}
