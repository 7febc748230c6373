/*
 * Serializable holder for one app download read from the launch JSON. It holds the download URL,
 * app name and package name, plus two flags that start false: one to confirm and notify before
 * downloading, and one to jump to the app market.
 */
package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

/**
 * 启动 JSON 中的应用下载信息
 */
public class CommonAdDownloadInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so a computed one is used. Adding or removing fields
     * changes that value and makes earlier serialized instances unreadable.
     */
    private String downloadUrl;
    private String appName;
    private String packageName;
    /** 下载前先确认并显示通知 */
    private boolean needNotify;
    /** 跳转应用市场 */
    private boolean jumpMarket;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public boolean isJumpMarket() {
        return jumpMarket;
    }

    public void setJumpMarket(boolean jumpMarket) {
        this.jumpMarket = jumpMarket;
    }
}
