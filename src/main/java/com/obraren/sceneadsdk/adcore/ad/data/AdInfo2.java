/*
 * Plain holder for one ad's fields, filled in through setters. Only title, description, platform,
 * price and source type have getters. adType, adId and iconUrl can be set but cannot be read back
 * through this class.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * 广告信息
 */
public class AdInfo2 {

    //位置id
    private int adType;
    //广告id
    private String adId;
    //标题
    private String title;
    //广告描述
    private String description;
    //图标
    private String iconUrl;
    //广告平台
    private String platform;

    public double getPrice() {
        return price;
    }

    /**
     * Stays 0.0 until setPrice is called.
     */
    private double price;
    //广告类型
    private AdSourceType sourceType;
    private int weight = 0;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSourceType(AdSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
