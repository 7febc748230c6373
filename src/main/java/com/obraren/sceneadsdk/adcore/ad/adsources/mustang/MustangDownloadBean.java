/*
 * Record of one download task. The URL, app name, package name and ad plan are fixed at
 * construction, and lastUpdateTime is the only mutable field, starting at 0 until
 * setLastUpdateTime is called.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * 野马下载任务: 地址、应用与上次刷新通知的时间
 */
public class MustangDownloadBean {

    private final String downloadUrl;
    private final String appName;
    private final String packageName;
    private final AdPlanDto adPlanDto;
    /**
     * Holds whatever time value the caller sets, with no unit conversion here; 0 means it was
     * never set.
     */
    private long lastUpdateTime;

    public MustangDownloadBean(String downloadUrl, String appName, String packageName, AdPlanDto adPlanDto) {
        this.downloadUrl = downloadUrl;
        this.appName = appName;
        this.packageName = packageName;
        this.adPlanDto = adPlanDto;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public AdPlanDto getAdPlanDto() {
        return adPlanDto;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
