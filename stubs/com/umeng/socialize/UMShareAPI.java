// Stand-in for the Umeng share SDK (com.umeng.socialize): the share API singleton.
package com.umeng.socialize;

import android.content.Context;

/**
 * One instance per process; holds the share settings.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    public UMShareConfig getShareConfig() {
        return shareConfig;
    }
}
