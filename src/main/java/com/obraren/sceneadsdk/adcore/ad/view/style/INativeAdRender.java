/*
 * Contract for a self-rendered ad style: getters expose the views a caller fills or hooks up, and
 * setNativeDate lets the style fill them from an ad itself. BaseNativeAdRender is the
 * implementation shown, and every other style here extends it.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 自渲染广告的样式: 提供各个视图并接收广告数据
 */
public interface INativeAdRender {

    <T extends ViewGroup> T getAdContainer();

    int getAdContainerLayout();

    ImageView getAdTagIV();

    TextView getAdTitleTV();

    ViewGroup getBannerContainer();

    ImageView getBannerIV();

    TextView getBtnTV();

    View getClickView();

    View getCloseBtn();

    Context getContext();

    TextView getDesTV();

    ImageView getIconIV();

    void setDisplayMarquee(boolean displayMarquee);

    void setEnableDownloadGuide(boolean enableDownloadGuide);

    /**
     * BaseNativeAdRender returns early on a null ad.
     */
    void setNativeDate(NativeAd<?> nativeDate);

    void setWrapHeight(boolean wrapHeight);
}
