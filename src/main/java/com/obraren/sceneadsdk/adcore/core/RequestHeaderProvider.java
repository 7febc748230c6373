package com.obraren.sceneadsdk.adcore.core;

import org.json.JSONObject;

/**
 * 请求header的提供者
 */
public interface RequestHeaderProvider {

    /**
     * 获取请求头
     */
    JSONObject getRequestHeader();
}
