// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the interstitial's callbacks.
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;

/**
 * The stub interstitial never calls the preload-fail, clicked or show-error callbacks.
 */
public interface WindInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdShow(String placementId);

    void onInterstitialAdPlayEnd(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onInterstitialAdLoadError(WindAdError error, String placementId);

    void onInterstitialAdShowError(WindAdError error, String placementId);
}
