/*
 * Shared base for download entries: it holds the app package, name, icon and an integer status
 * that starts at 0 and changes only through setStatus, and leaves getSourceType to subclasses.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.data;

public abstract class BaseDownloadItem<T> implements DownloadItem {

    String packageName;
    String appName;
    String appIcon;

    private int status = 0;

    /**
     * The data argument is not read here, so packageName, appName and appIcon stay null unless the
     * subclass constructor assigns them after super.
     */
    public BaseDownloadItem(T data) {

    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Returns the same packageName field as getPackageName.
     */
    @Override
    public String getPackage() {
        return packageName;
    }
}
