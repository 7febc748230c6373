// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): events of an interstitial ad.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onNoAd(int code, String message);

    void onAdFailed(int code, String message);

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();
}
