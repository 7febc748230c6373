/*
 * Immutable request keyed only by its product ad-slot id. equals and hashCode both use that id
 * alone, so two requests with the same id match as keys in hash-based collections, and two null
 * ids count as equal.
 */
package com.obraren.sceneadsdk.base.common.ad;

import java.util.Objects;

/**
 * 广告请求: 产品广告位id
 */
public class SceneAdRequest {

    private final String adProductId;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SceneAdRequest)) {
            return false;
        }
        return Objects.equals(adProductId, ((SceneAdRequest) o).adProductId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(adProductId);
    }
}
