// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a rewarded video won in a bid; as WindRewardedVideoAd.
package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

public class WindBiddingRewardedAd {
    private final WindRewardedVideoAd ad;

    public WindBiddingRewardedAd(Activity activity, WindRewardAdRequest request) {
        this.ad = new WindRewardedVideoAd(activity, request);
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        ad.setWindRewardedVideoAdListener(listener);
    }

    /**
     * This stub ignores the bid token and does a plain load, unlike the SDK, which loads the ad
     * won under that token.
     */
    public void loadAd(String bidToken) {
        ad.loadAd();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ad.show(activity, options);
    }
}
