/*
 * Holder for one plugin entry sent by the server: name, integer version, download URL, MD5 and id,
 * each with a getter and a setter.
 */
package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 服务器下发的插件: 名称、版本与下载地址
 */
public class PluginListBean {

    private String name;
    private int version;
    private String url;
    /**
     * Stored exactly as given; this class never computes a hash or compares this value against any
     * downloaded file.
     */
    private String md5;
    private String id;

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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
