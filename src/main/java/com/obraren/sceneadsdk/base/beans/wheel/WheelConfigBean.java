package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * 大转盘页面的配置(随 Intent 传给转盘页)
 */
public class WheelConfigBean implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
