// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): loads ads.
package com.mcto.sspsdk;

import android.content.Context;

/**
 * Each load answers through its listener on the main thread with one plain ad, or with onError for a slot without
 * a code id.
 */
public class IQYNative {
    private final Context context;

    IQYNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onSplashAdLoad(new IQySplash(context, slot.getCodeId())));
        }
    }

    public void loadBannerAd(QyAdSlot slot, BannerAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onBannerAdLoad(new IQyBanner(context, slot)));
        }
    }

    public void loadRollAd(QyAdSlot slot, RollAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onRollAdLoad(new IQyRoll(context, slot.getCodeId())));
        }
    }

    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        if (!PlainAd.rejects(slot, listener::onError)) {
            PlainAd.post(() -> listener.onRewardVideoAdLoad(new IQyRewardVideoAd(slot.getCodeId())));
        }
    }

    public interface SplashAdListener {
        void onSplashAdLoad(IQySplash ad);

        void onError(int code);

        /**
         * Nothing in this stub calls onTimeout, which the SDK uses to report a splash load that
         * runs out of time.
         */
        void onTimeout();
    }

    public interface BannerAdListener {
        void onBannerAdLoad(IQyBanner ad);

        void onError(int code);
    }

    public interface RollAdListener {
        void onRollAdLoad(IQyRoll ad);

        void onError(int code);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);

        void onError(int code);
    }
}
