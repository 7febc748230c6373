// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a banner view.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * load() fills it with the plain ad on the main thread (onLoadSuccessed) or reports onLoadFailed for an empty unit
 * id; it reports the impression once on screen, a click when tapped, and the close when its close mark (shown when
 * allowed) is tapped.
 */
public class MBBannerView extends FrameLayout {
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;
    private boolean allowCloseButton;
    private PlainAd ad;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowCloseButton = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final BannerAdListener l = listener;
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(ids.getUnitId())) {
            PlainAd.post(() -> l.onLoadFailed(ids, "no ad for an empty unit id"));
            return;
        }
        PlainAd.post(() -> {
            ad = new PlainAd(ids.getUnitId());
            removeAllViews();
            addView(ad.makeView(getContext(), () -> l.onLogImpression(ids), () -> l.onClick(ids),
                    allowCloseButton ? () -> {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(this);
                        }
                        l.onCloseBanner(ids);
                    } : null));
            l.onLoadSuccessed(ids);
        });
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        if (ad != null) {
            ad.destroyed = true;
        }
        listener = null;
        removeAllViews();
    }
}
