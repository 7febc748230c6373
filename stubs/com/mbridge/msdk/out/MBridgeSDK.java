// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the SDK object; keeps the activity its dialogs show on.
package com.mbridge.msdk.out;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MBridgeSDK {
    private WeakReference<Activity> dialogActivity;

    MBridgeSDK() {
    }

    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
        this.dialogActivity = activity;
    }
}
