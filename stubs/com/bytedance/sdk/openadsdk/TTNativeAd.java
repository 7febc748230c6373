// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a self-rendered (native) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registering its views reports it shown once they are on screen, and a tap on a registered view reports a click.
 */
public class TTNativeAd {
    final Context context;
    final PlainAd ad;
    private View adView;

    TTNativeAd(Context context, AdSlot slot) {
        this.context = context;
        this.ad = new PlainAd(slot);
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDescription() {
        return ad.description;
    }

    public String getButtonText() {
        return "View";
    }

    public String getSource() {
        return "CSJ";
    }

    public TTImage getIcon() {
        return new TTImage(ad.iconUrl);
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(ad.imageUrl));
        return images;
    }

    /** 4 for an app download ad; the plain ad opens a page. */
    public int getInteractionType() {
        // This stub always returns 3 for every ad, whereas the SDK returns the type each ad was
        // served with.
        return 3;
    }

    public View getAdView() {
        if (adView == null) {
            adView = ad.makeView(context, null, null, null);
        }
        return adView;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View shownView = container != null ? container : (clickViews.isEmpty() ? null : clickViews.get(0));
        if (shownView != null) {
            ad.whenShown(shownView, () -> listener.onAdShow(this));
        }
        List<View> all = new ArrayList<>(clickViews);
        for (View view : creativeViews) {
            if (!all.contains(view)) {
                all.add(view);
            }
        }
        for (View view : all) {
            view.setOnClickListener(v -> {
                if (creativeViews.contains(v)) {
                    listener.onAdCreativeClick(v, this);
                } else {
                    listener.onAdClicked(v, this);
                }
            });
        }
    }

    /**
     * In this stub, destroy only sets a flag; the one effect is that a shown report still waiting
     * for the view to attach is dropped.
     */
    public void destroy() {
        ad.destroyed = true;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
