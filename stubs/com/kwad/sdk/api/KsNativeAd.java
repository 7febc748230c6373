// Stand-in for the Kuaishou ad SDK (com.kwad): a self-rendered (native) ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering its views reports it shown once they are on screen, and a tap on a registered view reports a click.
 */
public class KsNativeAd {
    private final PlainAd ad;

    KsNativeAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public String getAppName() {
        return ad.title;
    }

    public String getAdDescription() {
        return ad.description;
    }

    public String getActionDescription() {
        return "View";
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    public String getAppIconUrl() {
        return ad.iconUrl;
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        images.add(new KsImage(ad.imageUrl));
        return images;
    }

    /** 1 for an app download ad; the plain ad opens a page. */
    public int getInteractionType() {
        return 2;
    }

    /** The plain ad has no video: its view shows the title. */
    public View getVideoView(Context context, KsVideoPlayConfig config) {
        return ad.makeView(context, null, null, null);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        View shownView = container != null ? container : (clickViews.isEmpty() ? null : clickViews.get(0));
        if (shownView != null) {
            ad.whenShown(shownView, () -> listener.onAdShow(this));
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
