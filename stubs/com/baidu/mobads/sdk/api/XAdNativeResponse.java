// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): the feed ad the SDK hands out.
package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {
    XAdNativeResponse(String adPlaceId) {
        super(adPlaceId);
    }

    /** Fetches a video ad's video ahead of showing it; the plain ad has none. */
    public void preloadVideoMaterial() {
    }
}
