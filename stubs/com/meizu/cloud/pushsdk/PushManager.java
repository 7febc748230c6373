// Stand-in for the Meizu push SDK (com.meizu.cloud): registering with the push service.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * The service would answer through the app's push receiver, which the project has none of; the stand-in keeps the
 * ids it was given.
 */
public final class PushManager {
    private static String appId;
    private static String appKey;

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        PushManager.appId = appId;
        PushManager.appKey = appKey;
    }
}
