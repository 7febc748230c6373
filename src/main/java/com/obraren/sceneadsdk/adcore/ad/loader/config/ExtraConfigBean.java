package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.Map;

/**
 * 额外配置: 服务器下发的键值
 */
public class ExtraConfigBean {

    public Map<String, Object> configs;
}
