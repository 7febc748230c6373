/*
 * Carries the display options for one ad request: the container view, video tip text, draw-video
 * button colors, a splash animation flag and two cache switches. In the code shown here, only the
 * container and the two cache flags have setters, so the other fields keep their Java defaults of
 * null, 0 and false.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * 一次广告请求的展示参数
 */
public class AdWorkerParams {

    /** 广告展示的容器(信息流、开屏、banner) */
    private ViewGroup bannerContainer;
    /** 视频广告播放时的提示 */
    private String videoTips;
    /** draw 视频按钮的渐变色 */
    private int[] drawVideoBtnColors;
    /** draw 视频按钮的文字颜色, 0 为默认 */
    private int drawVideoBtnTextColor;
    /** 穿山甲开屏的点睛动画 */
    private boolean shouldShowTTSplashAnim;
    /** 允许使用缓存 */
    private boolean useCache = true;
    /** 强制重新请求并刷新缓存 */
    private boolean forceCache;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    /**
     * Starts true, so caching is allowed unless a caller turns it off, while forceCache starts
     * false.
     */
    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isForceCache() {
        return forceCache;
    }

    public void setForceCache(boolean forceCache) {
        this.forceCache = forceCache;
    }
}
