/*
 * Holds one platform's credentials as sent by the server and flattens the non-empty ones into a
 * list.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器下发的广告源 id
 */
public class AdSourceIDConfig {

    /** 广告源 */
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /**
     * 非空的 appId, appKey, appSecret
     */
    public List<String> toList() {
        // Builds a new list on each call, in the order appId, appKey, appSecret, and drops null or
        // empty values; e.g. with appKey null and the other two set, the result is [appId,
        // appSecret].
        List<String> list = new ArrayList<>();
        if (appId != null && !appId.isEmpty()) {
            list.add(appId);
        }
        if (appKey != null && !appKey.isEmpty()) {
            list.add(appKey);
        }
        if (appSecret != null && !appSecret.isEmpty()) {
            list.add(appSecret);
        }
        return list;
    }

    @Override
    public String toString() {
        return "AdSourceIDConfig{" + platform + ", " + appId + ", " + appKey + ", " + appSecret + "}";
    }
}
