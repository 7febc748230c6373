// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): loads feed ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread with one plain ad, or with onNoAd for an empty ad place id.
 */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this(context, adPlaceId);
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (PlainAd.isEmpty(adPlaceId)) {
            PlainAd.post(() -> listener.onNoAd(40001, "no ad for an empty ad place id"));
            return;
        }
        PlainAd.post(() -> {
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse(adPlaceId));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
