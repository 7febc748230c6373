// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the request for a rewarded video.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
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
