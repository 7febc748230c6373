// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

/**
 * Each load answers through its listener on the main thread with one plain ad, or with onError when the slot has
 * no code id.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onFeedAdLoad(PlainAd.one(new TTFeedAd(context, slot))));
        }
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onNativeAdLoad(PlainAd.one(new TTNativeAd(context, slot))));
        }
    }

    /**
     * Each load in this stub answers with exactly one ad and ignores the slot's ad count, unlike
     * the SDK, which can return several ads per request.
     */
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onDrawFeedAdLoad(PlainAd.one(new TTDrawFeedAd(context, slot))));
        }
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onNativeExpressAdLoad(PlainAd.one(new TTNativeExpressAd(context, slot))));
        }
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onInteractionAdLoad(new TTInteractionAd(context, slot)));
        }
    }

    /**
     * This stub reports loaded and both cached callbacks in one main-thread task with no video
     * fetched, while the SDK reports cached only after the video has downloaded.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    /**
     * This stub ignores timeoutMillis and never calls onTimeout, unlike the SDK, which reports
     * onTimeout when the splash does not load in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
        }
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
