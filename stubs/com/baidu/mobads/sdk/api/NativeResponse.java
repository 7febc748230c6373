// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): a feed (native) ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering its views reports the exposure once the container is on screen, and a click when a registered view
 * is tapped.
 */
public class NativeResponse {
    final PlainAd ad;

    NativeResponse(String adPlaceId) {
        this.ad = new PlainAd(adPlaceId);
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.description;
    }

    public String getBrandName() {
        return "Baidu";
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String getImageUrl() {
        return ad.imageUrl;
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public String getBaiduLogoUrl() {
        return ad.iconUrl;
    }

    /** The plain ad has no video. */
    public String getVideoUrl() {
        return "";
    }

    public int getDuration() {
        return 0;
    }

    /** 2 for an app download ad; the plain ad opens a page. */
    public int getAdActionType() {
        return 1;
    }

    /** 37 for a video ad; the plain ad is a large image. */
    public int getStyleType() {
        return 28;
    }

    /** The eCPM in cents. */
    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    public void biddingSuccess(String ecpm) {
    }

    public void biddingFail(String reason) {
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View shownView = container != null ? container : (clickViews.isEmpty() ? null : clickViews.get(0));
        if (shownView != null) {
            ad.whenShown(shownView, listener::onADExposed);
        }
        List<View> all = new ArrayList<>(clickViews);
        for (View view : creativeViews) {
            if (!all.contains(view)) {
                all.add(view);
            }
        }
        for (View view : all) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
    }

    public void recordImpression(View view) {
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
