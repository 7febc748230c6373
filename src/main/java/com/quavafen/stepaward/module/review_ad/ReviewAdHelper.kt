/*
 * Loads a banner ad into the given container and keeps it cycling: loadBannerAd builds a new
 * AdWorker on each call, clearing the container and destroying the previous worker, then shows the
 * ad once it loads. A single Timer, replaced on each scheduleReload, runs loadBannerAd again
 * through ThreadUtils.compatUiThread. The timer is started either by refresh or when a shown ad is
 * closed. preloadAd uses its own worker, and destroy releases both workers and cancels the timer.
 */
package com.quavafen.stepaward.module.review_ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.utils.LogUtils2
import com.obraren.tool.utils.ThreadUtils
import java.util.Timer
import java.util.TimerTask
import unnamed.BuildTypeUtil

/**
 * 横幅广告加载及定时刷新
 */
class ReviewAdHelper(val mContext: Context, val container: ViewGroup, val mFlLayout: ViewGroup) {

    /** banner广告加载器 */
    private var bannerWorker: AdWorker? = null
    /** 预加载广告加载器 */
    private var preloadWorker: AdWorker? = null
    /** 定时器 */
    private var refreshTimer: Timer? = null

    /**
     * Cancelling first keeps at most one timer from this helper running; the task first fires
     * after delay and then repeats every RELOAD_INTERVAL_MS, so refresh's delay of 0 gives an
     * immediate load followed by one every 30 s.
     */
    private fun scheduleReload(delay: Long) {
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.compatUiThread {
                    loadBannerAd()
                }
            }
        }, delay, RELOAD_INTERVAL_MS)
    }

    fun destroy() {
        bannerWorker?.destroy()
        bannerWorker = null
        preloadWorker?.destroy()
        preloadWorker = null
        refreshTimer?.cancel()
    }

    fun loadBannerAd() {
        // Same gate as refresh and preloadAd: continue only if ads may be released or this is a
        // debug build, and even then stop if the second check forbids display.
        if (!BuildTypeUtil.canReleaseAd() && !BuildTypeUtil.isDebug()) {
            return
        }
        if (BuildTypeUtil.shouldNotDisplayTouTiaoAd()) {
            return
        }
        val workerParams = AdWorkerParams()
        workerParams.setBannerContainer(container)
        // Cleanup happens only when a worker already exists, so the first load leaves the
        // container's current contents in place.
        if (bannerWorker != null) {
            //先移除布局再创建
            container.removeAllViews()
            bannerWorker?.destroy()
        }
        bannerWorker = AdWorker(mContext, SceneAdRequest(StringResolver.decode("")), workerParams, object : SimpleAdListener() {
            override fun onAdLoaded() {
                LogUtils2.log(StringResolver.decode(""), StringResolver.decode(""))
                mFlLayout.visibility = View.VISIBLE
                // mContext must be an Activity, otherwise this cast throws.
                bannerWorker?.show(mContext as Activity)
            }

            override fun onAdShowed() {
                LogUtils2.log(StringResolver.decode(""), StringResolver.decode(""))
            }

            override fun onAdClosed() {
                LogUtils2.log(StringResolver.decode(""), StringResolver.decode(""))
                // Closing restarts the cycle: the next load comes 30 s later, then one every 30 s
                // after that.
                scheduleReload(RELOAD_INTERVAL_MS)
            }
        }).apply {
            load()
        }
    }

    fun refresh() {
        if (!BuildTypeUtil.canReleaseAd() && !BuildTypeUtil.isDebug()) {
            return
        }
        if (BuildTypeUtil.shouldNotDisplayTouTiaoAd()) {
            return
        }
        scheduleReload(0L)
    }

    fun preloadAd() {
        if (!BuildTypeUtil.canReleaseAd() && !BuildTypeUtil.isDebug()) {
            return
        }
        if (BuildTypeUtil.shouldNotDisplayTouTiaoAd()) {
            return
        }
        // Null params give this worker no banner container, unlike loadBannerAd, and it is shown
        // as soon as it loads.
        preloadWorker = AdWorker(mContext, SceneAdRequest(StringResolver.decode("")), null, object : SimpleAdListener() {
            override fun onAdLoaded() {
                preloadWorker?.show(mContext as Activity)
            }
        }).apply {
            load()
        }
    }

    companion object {
        /** 广告刷新间隔（单位：ms） */
        private const val RELOAD_INTERVAL_MS = 30 * 1000L
    }
}
