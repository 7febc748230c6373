// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the request for an interstitial.
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
