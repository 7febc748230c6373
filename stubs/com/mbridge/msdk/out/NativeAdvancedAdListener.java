// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): events of a native advanced (SDK-rendered) ad.
package com.mbridge.msdk.out;

public interface NativeAdvancedAdListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String message);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void onClose(MBridgeIds ids);
}
