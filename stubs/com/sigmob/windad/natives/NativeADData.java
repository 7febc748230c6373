// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a native (self-rendered) ad.
package com.sigmob.windad.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.PlainAd;
import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding its views reports the exposure once the container is on screen, and a click when a bound view is tapped.
 */
public class NativeADData {
    private final PlainAd ad;
    private WindNativeAdContainer container;

    NativeADData(String placementId) {
        this.ad = new PlainAd(placementId);
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.description;
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String getCTAText() {
        return "View";
    }

    /** 1 or 2 for image ads, 4 for a video ad; the plain ad is one large image. */
    public int getAdPatternType() {
        return 1;
    }

    public void connectAdToView(Context context, WindNativeAdContainer container, WindNativeAdRender render) {
        this.container = container;
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews,
                                       View dislikeView, final NativeADEventListener listener) {
        ad.whenShown(container != null ? container : view, listener::onADExposed);
        List<View> all = new ArrayList<>(clickViews);
        for (View v : creativeViews) {
            if (!all.contains(v)) {
                all.add(v);
            }
        }
        for (View v : all) {
            v.setOnClickListener(clicked -> listener.onADClicked());
        }
    }

    /** Shows the ad's image (the framework's gallery picture that its image url names) in the given views. */
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    /** The plain ad has no video: nothing plays in the media view. */
    public void bindMediaView(Context context, ViewGroup mediaLayout, NativeADMediaListener listener) {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
        ad.destroyed = true;
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
