// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a splash ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Its view reports shown once on screen, clicked when tapped, skipped by its corner mark, and time over after a 5
 * second countdown; with a click-eye listener set, the end of the countdown starts the click-eye step, which the
 * caller ends with splashClickEyeAnimationFinish().
 */
public class TTSplashAd {
    static final long COUNTDOWN_MILLIS = 5000;
    private final Context context;
    private final PlainAd ad;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;
    private View view;
    private boolean ended;

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.ad = new PlainAd(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /** The size of the click-eye view in dp; null: the caller picks it. */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }

    public View getSplashView() {
        if (view == null) {
            view = ad.makeView(context, this::onShown, () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 1);
                }
            }, () -> {
                if (listener != null && !ended) {
                    ended = true;
                    listener.onAdSkip();
                }
            });
        }
        return view;
    }

    private void onShown() {
        if (listener != null) {
            listener.onAdShow(view, 1);
        }
        PlainAd.postDelayed(() -> {
            if (ended) {
                return;
            }
            ended = true;
            if (clickEyeListener != null) {
                clickEyeListener.isSupportSplashClickEye(true);
                clickEyeListener.onSplashClickEyeAnimationStart();
            }
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
