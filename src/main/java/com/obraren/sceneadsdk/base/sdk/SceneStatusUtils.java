/*
 * Builds the common request-header JSON from NetSeverUtils, adds the SDK's initialisation flag
 * under one more key, and returns the result as a string.
 */
package com.obraren.sceneadsdk.base.sdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 状态: 公共请求参数加上初始化状态
 */
public final class SceneStatusUtils {

    private SceneStatusUtils() {
    }

    public static String getCommonStatusJson(Context context) {
        JSONObject json = NetSeverUtils.getPheadJson(context);
        try {
            // The flag is read at call time, so the output changes once SceneAdSdk reports it is
            // initialised. If the put fails, the JSON is still returned, without the flag.
            json.put(StringDecoder.decode(""), SceneAdSdk.isSdkInitialized());
        } catch (JSONException ignored) {
            // 键非空时不会失败
        }
        return json.toString();
    }
}
