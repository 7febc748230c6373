/*
 * A download listener type for the openadsdk library that adds no handling of its own; it is built
 * from an AdLoader.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 穿山甲应用下载监听
 */
public class AdDownloadListener implements TTAppDownloadListener {

    public AdDownloadListener(AdLoader adLoader) {
    }
}
