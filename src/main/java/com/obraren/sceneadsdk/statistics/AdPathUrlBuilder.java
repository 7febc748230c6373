/*
 * Appends the entrance and source from a SceneAdPath to a URL as two query parameters, and returns
 * an empty or null URL unchanged.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.step_obraren.StringDecoder;

/**
 * 给定一个 URL ，把广告位信息拼成查询参数
 *
 */
public class AdPathUrlBuilder {

    /**
     * 拼接广告位信息
     *
     * @param url    原始url
     * @param sceneAdPath 广告位信息
     * @return 带参数的 URL
     */
    public static String buildAdUrl(String url, SceneAdPath sceneAdPath) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // buildUpon keeps the existing path and query, so the two parameters are added after any
        // parameters already present.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), sceneAdPath.getActivityEntrance());
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), sceneAdPath.getActivitySource());
        return uriBuilder.toString();
    }
}
