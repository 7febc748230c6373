/*
 * Callback set through which an ad reports its load result, clicks, showing or show failure,
 * closing, and video and reward events.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告回调
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onRewardFinish();

    void onSkippedVideo();

    void onStimulateSuccess();

    void onVideoFinish();
}
