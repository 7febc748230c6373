// Stand-in for the MIIT OAID SDK (com.bun.miitmdid): entry point that queries the device's OAID provider.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * The device has no OAID provider here: InitSdk answers "device not supported" and never calls back.
 */
public class MdidSdkHelper {

    /** Result code: this device has no OAID provider. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
