/*
 * Plain holder for the server's upgrade reply, filled through setters. CheckUpgradeDialog shows
 * its content and uses isNeedForceUpdate to hide the later button and block cancelling.
 */
package com.obraren.tool.forceupgrade.bean;

/**
 * 后台返回的升级信息: 安装包地址、需要升级的最高版本号、是否强制升级、升级说明
 */
public class UpgradeBean {

    private String url;
    private int maxVersion;
    private boolean isNeedForceUpdate;
    private String content;

    public String getUrl() {
        return url;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public boolean getIsNeedForceUpdate() {
        return isNeedForceUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setIsNeedForceUpdate(boolean isNeedForceUpdate) {
        this.isNeedForceUpdate = isNeedForceUpdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // content is left out of the string, so logs show only the url, the version and the force
        // flag.
        return "UpgradeBean{url=" + url + ", maxVersion=" + maxVersion + ", isNeedForceUpdate=" + isNeedForceUpdate + "}";
    }
}
