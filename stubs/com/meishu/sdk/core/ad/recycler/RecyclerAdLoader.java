// Stand-in for the Meishu ad SDK (com.meishu.sdk): loads feed ads.
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;

import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread with one plain ad (onAdLoaded, onAdReady), or for an empty position id with
 * onAdPlatformError and onAdError.
 */
public class RecyclerAdLoader {
    private final String posId;
    private final RecyclerAdListener listener;
    private boolean loaded;

    public RecyclerAdLoader(Activity activity, String posId, int adCount, RecyclerAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (posId == null || posId.trim().isEmpty()) {
            PlainAd.post(() -> {
                listener.onAdPlatformError(new AdPlatformError("no ad for an empty position id", 40004));
                listener.onAdError();
            });
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            List<RecyclerAdData> ads = new ArrayList<>();
            ads.add(new RecyclerAdData(posId, listener));
            listener.onAdLoaded(ads);
            listener.onAdReady(ads);
        });
    }

    /** The eCPM of the loaded ad, in cents; empty before a load. */
    public String eCPM() {
        return loaded ? String.valueOf(PlainAd.ECPM) : "";
    }

    public void destroy() {
        loaded = false;
    }
}
