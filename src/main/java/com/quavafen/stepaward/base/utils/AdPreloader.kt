/*
 * Builds an AdWorker for one ad id on the shared application context, logs the id, and asks the
 * worker to load its push cache.
 */
package com.quavafen.stepaward.base.utils

import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.DebugLog

/**
 * 广告预缓存工具
 */
object AdPreloader {

    fun preloadAd(adId: String) {
        val adWorker = AdWorker(
            CommonApp.instance().context,
            SceneAdRequest(adId)
        )
        DebugLog.logInfoAuto(StringDecoder.decode("") + adId)
        adWorker.loadPushCacheSafe()
    }
}
