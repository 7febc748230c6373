// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): hands out the SDK object.
package com.mbridge.msdk.out;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
