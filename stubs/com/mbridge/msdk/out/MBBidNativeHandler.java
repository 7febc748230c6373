// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): loads native ads won in a server bid; as MBNativeHandler.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final MBNativeHandler handler;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.handler = new MBNativeHandler(properties, context);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        handler.setAdListener(listener);
    }

    /**
     * Ignores the bid token, unlike the SDK, which loads the ad that token won.
     */
    public void bidLoad(String bidToken) {
        handler.load();
    }

    public void registerView(View container, List<View> clickViews, Campaign campaign) {
        handler.registerView(container, clickViews, campaign);
    }

    public void unregisterView(View container, Campaign campaign) {
        handler.unregisterView(container, campaign);
    }

    public void bidRelease() {
        handler.release();
    }
}
