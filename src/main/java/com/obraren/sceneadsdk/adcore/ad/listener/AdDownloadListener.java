package com.obraren.sceneadsdk.adcore.ad.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 穿山甲应用下载监听, 归属于发起下载的广告加载器
 */
public class AdDownloadListener implements TTAppDownloadListener {

    private final AdLoader adLoader;

    public AdDownloadListener(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }
}
