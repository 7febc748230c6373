package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 服务器下发的插件: 名称、版本与下载地址
 */
public class PluginListBean {

    private String name;
    private int version;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
