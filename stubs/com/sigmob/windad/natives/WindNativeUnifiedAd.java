// Stand-in for the Sigmob ad SDK (com.sigmob.windad): loads native ads.
package com.sigmob.windad.natives;

import android.app.Activity;

import com.sigmob.windad.PlainAd;
import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread with one plain ad (onFeedAdLoad, then getNativeADDataList()), or with onError for an
 * empty placement id.
 */
public class WindNativeUnifiedAd {
    private final WindNativeAdRequest request;
    private final List<NativeADData> ads = new ArrayList<>();

    public WindNativeUnifiedAd(Activity activity, WindNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        final String placementId = request.getPlacementId();
        if (PlainAd.isEmpty(placementId)) {
            PlainAd.post(() -> listener.onError(PlainAd.noAdError(), placementId));
            return;
        }
        PlainAd.post(() -> {
            ads.clear();
            ads.add(new NativeADData(placementId));
            listener.onFeedAdLoad(placementId);
        });
    }

    public List<NativeADData> getNativeADDataList() {
        return new ArrayList<>(ads);
    }

    public void destroy() {
        for (NativeADData ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }

    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindAdError error, String placementId);
    }
}
