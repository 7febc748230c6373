/*
 * Read access to one app download entry's icon, name, package and source type, plus a status that
 * can be read and set as an integer.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.data;

/**
 * 下载数据结构
 */
public interface DownloadItem<T> {
    String getSourceType();

    String getAppIcon();

    String getAppName();

    String getPackageName();

    int getStatus();

    void setStatus(int status);

    String getPackage();
}
