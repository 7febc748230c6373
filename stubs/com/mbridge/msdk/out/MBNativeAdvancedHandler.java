// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a native advanced ad, rendered by the SDK.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * load() answers on the main thread with the plain ad (onLoadSuccessed) or onLoadFailed for an empty unit id; its
 * view group reports the impression once on screen, a click when tapped, and the close by its close mark (when
 * shown).
 */
public class MBNativeAdvancedHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private NativeAdvancedAdListener listener;
    private MBMultiStateEnum closeButtonState;
    private FrameLayout viewGroup;
    private PlainAd ad;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setNativeViewSize(int width, int height) {
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
        this.closeButtonState = state;
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int loop) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final NativeAdvancedAdListener l = listener;
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(ids.getUnitId())) {
            PlainAd.post(() -> l.onLoadFailed(ids, "no ad for an empty unit id"));
            return;
        }
        PlainAd.post(() -> {
            ad = new PlainAd(ids.getUnitId());
            viewGroup = ad.makeView(activity, () -> l.onLogImpression(ids), () -> l.onClick(ids),
                    closeButtonState == MBMultiStateEnum.positive ? () -> {
                        if (viewGroup.getParent() instanceof ViewGroup) {
                            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
                        }
                        l.onClose(ids);
                    } : null);
            l.onLoadSuccessed(ids);
        });
    }

    public boolean isReady() {
        return viewGroup != null && !ad.destroyed;
    }

    public ViewGroup getAdViewGroup() {
        return viewGroup;
    }

    public void onResume() {
    }

    public void release() {
        if (ad != null) {
            ad.destroyed = true;
        }
    }
}
