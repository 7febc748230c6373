/*
 * Turns a NativeAd into a download entry by copying its title, package name, icon URL and source
 * type into this item's fields once, at construction.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.data;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 原生广告下载卡片
 */
public class NativeAdDownloadItem extends BaseDownloadItem<NativeAd<?>> {

    private String sourceType;

    public NativeAdDownloadItem(NativeAd<?> downloadData) {
        super(downloadData);

        // A null ad leaves all four fields null. Later changes to the ad are not seen, because its
        // getters are read only here.
        if (downloadData != null) {
            this.appName = downloadData.getTitle();
            this.packageName = downloadData.getPackageName();
            this.appIcon = downloadData.getIconUrl();
            this.sourceType = downloadData.getSourceType();
        }
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }
}
