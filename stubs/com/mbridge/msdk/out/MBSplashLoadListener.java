// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the answer to a splash ad load.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int requestType);

    void onLoadFailed(MBridgeIds ids, String message, int requestType);

    void isSupportZoomOut(MBridgeIds ids, boolean support);
}
