/*
 * Plain holder for the current city reported by the config request.
 */
package com.obraren.sceneadsdk.adcore.config.data;

/**
 * 应用配置(GET 配置接口)
 */
public class ConfigBean {

    /** 当前城市 */
    private String curCity;

    public String getCurCity() {
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }
}
