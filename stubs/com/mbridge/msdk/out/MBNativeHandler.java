// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): loads native ads.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers on the main thread with one plain ad, or with onAdLoadError for an empty unit id. Registering a
 * container reports the impression once it is on screen, and a click when a registered view is tapped.
 */
public class MBNativeHandler {
    static final String PLACEMENT_ID = "placement_id";
    static final String UNIT_ID = "unit_id";
    final Map<String, Object> properties;
    NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final NativeListener.NativeAdListener l = listener;
        final Object unitId = properties.get(UNIT_ID);
        if (PlainAd.isEmpty(unitId == null ? null : unitId.toString())) {
            PlainAd.post(() -> l.onAdLoadError("no ad for an empty unit id"));
            return;
        }
        PlainAd.post(() -> {
            List<Campaign> campaigns = new ArrayList<>();
            campaigns.add(new Campaign(unitId.toString()));
            l.onAdLoaded(campaigns, 2);
        });
    }

    public void registerView(View container, List<View> clickViews, Campaign campaign) {
        campaign.ad.whenShown(container, () -> {
            if (listener != null) {
                listener.onLoggingImpression(1);
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick(campaign);
                }
            });
        }
    }

    public void unregisterView(View container, Campaign campaign) {
    }

    public void release() {
        listener = null;
    }
}
