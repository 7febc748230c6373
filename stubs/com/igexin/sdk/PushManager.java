// Stand-in for the Getui push SDK (com.igexin): starting the push service.
package com.igexin.sdk;

import android.content.Context;

/**
 * The service would answer through the app's push service class, which the project has none of: starting it
 * does nothing.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
