/*
 * Sends every ad callback to two listeners in a fixed order: the original one first, then an
 * optional extra one. Either may be null, and a null one is skipped for each event. Subclasses can
 * override a single event to add work while keeping this fan-out. getSourceListener exposes the
 * original listener, so code that holds the proxy can reach the listener it wraps.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * 转发广告回调: 先给原回调, 再给附加回调(可为空); 子类覆写某一事件以附加处理
 */
public class AdEventListener implements IAdListener2, IAdListenerProxy {

    /**
     * The primary receiver. It is always called before extra, so anything extra does can rely on
     * source having handled the event first.
     */
    private final IAdListener source;
    /**
     * The secondary receiver. It may be null when no extra handling is wanted.
     */
    private final IAdListener extra;

    public AdEventListener(IAdListener source, IAdListener extra) {
        this.source = source;
        this.extra = extra;
    }

    /**
     * Returns only the original listener, not extra, so unwrapping through the proxy ignores the
     * extra one.
     */
    @Override
    public IAdListener getSourceListener() {
        return source;
    }

    @Override
    public void onAdLoaded() {
        if (source != null) {
            source.onAdLoaded();
        }
        if (extra != null) {
            extra.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (source != null) {
            source.onAdFailed(msg);
        }
        if (extra != null) {
            extra.onAdFailed(msg);
        }
    }

    @Override
    public void onAdClicked() {
        if (source != null) {
            source.onAdClicked();
        }
        if (extra != null) {
            extra.onAdClicked();
        }
    }

    @Override
    public void onAdShowed() {
        if (source != null) {
            source.onAdShowed();
        }
        if (extra != null) {
            extra.onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (source != null) {
            source.onAdShowFailed();
        }
        if (extra != null) {
            extra.onAdShowFailed();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // A source that knows the ErrorInfo overload gets the detail. A plain IAdListener falls
        // back to the no-argument onAdShowFailed, so the failure is reported either way.
        if (source instanceof IAdListener2) {
            ((IAdListener2) source).onAdShowFailed(errorInfo);
        } else if (source != null) {
            source.onAdShowFailed();
        }
        // Same fallback for extra. A null extra gets neither call.
        if (extra instanceof IAdListener2) {
            ((IAdListener2) extra).onAdShowFailed(errorInfo);
        } else if (extra != null) {
            extra.onAdShowFailed();
        }
    }

    @Override
    public void onAdClosed() {
        if (source != null) {
            source.onAdClosed();
        }
        if (extra != null) {
            extra.onAdClosed();
        }
    }

    @Override
    public void onRewardFinish() {
        if (source != null) {
            source.onRewardFinish();
        }
        if (extra != null) {
            extra.onRewardFinish();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (source != null) {
            source.onSkippedVideo();
        }
        if (extra != null) {
            extra.onSkippedVideo();
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (source != null) {
            source.onStimulateSuccess();
        }
        if (extra != null) {
            extra.onStimulateSuccess();
        }
    }

    @Override
    public void onVideoFinish() {
        if (source != null) {
            source.onVideoFinish();
        }
        if (extra != null) {
            extra.onVideoFinish();
        }
    }
}
