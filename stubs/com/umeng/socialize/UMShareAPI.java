// Stand-in for the Umeng share SDK (com.umeng.socialize): the share API singleton.
package com.umeng.socialize;

import android.content.Context;

/**
 * One instance per process; it has no share platform, so the share settings change nothing.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }
}
