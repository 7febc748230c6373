// Stand-in for the Meizu push SDK (com.meizu.cloud): registering with the push service.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * The service would answer through the app's push receiver, which the project has none of: registering does nothing.
 */
public final class PushManager {

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
