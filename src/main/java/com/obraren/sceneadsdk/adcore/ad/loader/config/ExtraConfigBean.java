package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 额外配置: 服务器下发的键值
 */
public class ExtraConfigBean {
}
