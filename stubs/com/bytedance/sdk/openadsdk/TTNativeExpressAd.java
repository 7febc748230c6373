// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad the SDK renders itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * (banner, feed, draw or pop-up). render() hands over a plain view; shown when it is on screen, clicked when
 * tapped, disliked by its corner mark; a pop-up is shown in a dialog and reports onAdDismiss when the dialog
 * closes.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final PlainAd ad;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.ad = new PlainAd(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The dislike choice: tapping the corner mark of the ad view picks it and reports onSelected. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener != null) {
                    listener.onAdShow(view, 1);
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 1);
                }
            }, () -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "not interested", false);
                }
            });
        }
        return view;
    }

    public void render() {
        final View rendered = getExpressAdView();
        PlainAd.post(() -> {
            if (listener != null && !ad.destroyed) {
                listener.onRenderSuccess(rendered, 320f, 180f);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        View rendered = getExpressAdView();
        if (rendered.getParent() != null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(rendered);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    public void destroy() {
        ad.destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
