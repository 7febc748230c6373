package com.obraren.sceneadsdk.base.common.ad;

import java.util.Objects;

/**
 * 广告请求: 产品广告位id 与入口信息
 */
public class SceneAdRequest {

    private final String adProductId;
    private SceneAdPath adPath;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public SceneAdRequest(String adProductId, SceneAdPath adPath) {
        this.adProductId = adProductId;
        this.adPath = adPath;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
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
