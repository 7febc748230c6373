// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the SDK object; it shows no dialogs.
package com.mbridge.msdk.out;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MBridgeSDK {

    MBridgeSDK() {
    }

    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
    }
}
