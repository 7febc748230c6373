// Stand-in for the Meishu ad SDK (com.meishu.sdk): a feed ad.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Binding it to a container reports the exposure to the load's listener once the container is on screen, and a
 * click when a bound view is tapped.
 */
public class RecyclerAdData {
    private final PlainAd ad;
    private final RecyclerAdListener loadListener;

    RecyclerAdData(String posId, RecyclerAdListener loadListener) {
        this.ad = new PlainAd(posId);
        this.loadListener = loadListener;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getContent() {
        return ad.description;
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String[] getImgUrls() {
        return new String[] {ad.imageUrl};
    }

    public String getFrom() {
        return "Meishu";
    }

    /** 1 for an app download ad; the plain ad opens a page. */
    public int getInteractionType() {
        return 0;
    }

    /** 2 for a video ad; the plain ad is an image. */
    public int getAdPatternType() {
        return 1;
    }

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews,
                             final RecylcerAdInteractionListener listener) {
        View shownView = container != null ? container : (clickViews.isEmpty() ? null : clickViews.get(0));
        if (shownView != null) {
            ad.whenShown(shownView, loadListener::onAdExposure);
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
    }

    /** The plain ad has no video: nothing plays. */
    public void bindMediaView(ViewGroup mediaContainer, RecyclerAdMediaListener listener) {
    }

    public void destroy() {
        ad.destroyed = true;
    }
}
