/*
 * Receives the result of a position config request: onSuccess with the parsed config, or onFail
 * with a numeric code and a message.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置请求结果
 */
public interface PositionConfigListener {

    void onSuccess(PositionConfigBean config);

    void onFail(int code, String message);
}
