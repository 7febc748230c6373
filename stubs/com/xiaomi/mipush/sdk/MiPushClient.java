// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): registering with the push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * The service would answer through the app's push receiver, which the project has none of; the stand-in logs the
 * request.
 */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("register push for app " + appId);
    }
}
