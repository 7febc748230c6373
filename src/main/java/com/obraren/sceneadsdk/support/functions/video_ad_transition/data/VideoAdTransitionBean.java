/*
 * Input for VideoAdTransitionController.showTransitionIfNeed. A null adRequest makes that call do
 * nothing, and a coin value of zero or less skips the toast while the ad still plays.
 */
package com.obraren.sceneadsdk.support.functions.video_ad_transition.data;

import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * 视频广告过渡: 要播放的广告位与本次可得的金豆
 */
public class VideoAdTransitionBean {

    private SceneAdRequest adRequest;
    private int coin;

    public SceneAdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(SceneAdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
