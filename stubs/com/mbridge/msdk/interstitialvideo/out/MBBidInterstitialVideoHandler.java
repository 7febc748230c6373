// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an interstitial video won in a server bid.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

/**
 * As MBInterstitialVideoHandler.
 */
public class MBBidInterstitialVideoHandler {
    private final MBInterstitialVideoHandler handler;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.handler = new MBInterstitialVideoHandler(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        handler.setInterstitialVideoListener(listener);
    }

    public void loadFromBid(String bidToken) {
        handler.load();
    }

    public boolean isBidReady() {
        return handler.isReady();
    }

    public void showFromBid() {
        handler.show();
    }
}
