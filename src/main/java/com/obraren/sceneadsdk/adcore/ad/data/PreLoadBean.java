/*
 * Holds the preload settings: how many ad positions may load at once (3 unless set) and the list
 * of positions to load ahead of time.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载配置: 同时加载的广告位数与待预加载的广告位
 */
public class PreLoadBean {

    /** 同时最多加载多少广告位 */
    public int adLoadQueueSize = 3;

    /** 待预加载的广告位 */
    public List<AdConfigBean> positionList = new ArrayList<>();

    public static class AdConfigBean {
        /** 产品广告位id */
        public String adPosId;
        /** adn 广告位id */
        public String vAdPosId;

        @Override
        public String toString() {
            // Prints the pair as productId/networkId; a field that was never set prints as "null".
            return adPosId + "/" + vAdPosId;
        }
    }
}
