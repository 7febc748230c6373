// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the request for a splash ad.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    private final String placementId;
    private boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public void setDisableAutoHideAd(boolean disable) {
        this.disableAutoHideAd = disable;
    }

    public void setFetchDelay(int seconds) {
    }
}
