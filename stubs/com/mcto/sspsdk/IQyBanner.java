// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): a banner.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

/**
 * Its view reports the render, start and show once on screen, a click when tapped, and the close by its corner
 * mark (when negative feedback is supported).
 */
public class IQyBanner {
    private final Context context;
    private final PlainAd ad;
    private final boolean closable;
    private IAdInteractionListener listener;
    private View view;

    IQyBanner(Context context, QyAdSlot slot) {
        this.context = context;
        this.ad = new PlainAd(slot.getCodeId());
        this.closable = slot.isSupportNegativeFeedback();
    }

    public void setBannerInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    /** "image" or "video"; the plain ad is an image. */
    public String getRenderType() {
        return "image";
    }

    public View getBannerView() {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener != null) {
                    listener.onRenderSuccess();
                    listener.onAdStart();
                    listener.onAdShow();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }, closable ? () -> {
                if (listener != null) {
                    listener.onAdClose();
                }
            } : null);
        }
        return view;
    }

    public void destroy() {
        ad.destroyed = true;
    }

    public interface IAdInteractionListener {
        void onRenderSuccess();

        void onAdStart();

        void onAdShow();

        void onAdClick();

        void onAdStop();

        void onAdComplete();

        void onAdPlayError();

        void onAdClose();
    }
}
