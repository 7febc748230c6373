// Stand-in for the Kuaishou ad SDK (com.kwad): loads ads.
package com.kwad.sdk.api;

import java.util.List;
import java.util.UUID;

/**
 * Each load answers through its listener on the main thread with one plain ad, or with onError for a scene whose
 * position id is 0 or less.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    /** A token for server bidding on the scene's slot; none for a scene without a slot. */
    public String getBidRequestToken(KsScene scene) {
        if (scene == null || scene.getPosId() <= 0) {
            return "";
        }
        return UUID.nameUUIDFromBytes(String.valueOf(scene.getPosId()).getBytes()).toString();
    }

    /**
     * Every load here stays on the device: a scene with a position id above 0 always gets exactly
     * one ad made locally and posted to the main thread, and a scene with position id 0 or less
     * always gets an error. The real SDK requests its ads from its server and can also fail for
     * other reasons, such as no fill or no network.
     */
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> listener.onNativeAdLoad(PlainAd.one(new KsNativeAd(scene))));
        }
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> listener.onFeedAdLoad(PlainAd.one(new KsFeedAd(scene))));
        }
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> listener.onDrawAdLoad(PlainAd.one(new KsDrawAd(scene))));
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(PlainAd.one(new KsInterstitialAd(scene)));
            });
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> {
                List<KsFullScreenVideoAd> ads = PlainAd.one(new KsFullScreenVideoAd(scene));
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            });
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> {
                List<KsRewardVideoAd> ads = PlainAd.one(new KsRewardVideoAd(scene));
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            });
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (!PlainAd.rejects(scene, listener::onError)) {
            PlainAd.post(() -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
            });
        }
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene);
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onRequestResult(int adCount);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adCount);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
