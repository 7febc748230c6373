package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 产品广告位 id 与广告位 id 的对应
 */
public class AdProdID2PosAdIDBean {
}
