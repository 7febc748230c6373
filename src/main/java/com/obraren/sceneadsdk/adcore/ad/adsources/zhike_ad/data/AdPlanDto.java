/*
 * Mutable holder pairing an ad's download information with its statistics bean. Both start null
 * and are replaced through the setters without copying or checks, so readers must handle null.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * 自有广告的投放计划: 应用下载信息与统计数据
 */
public class AdPlanDto {

    private CommonAdDownloadInfo commonAdDownloadInfo;
    private StatisticsAdBean statisticsAdBean;

    public CommonAdDownloadInfo getCommonAdDownloadInfo() {
        return commonAdDownloadInfo;
    }

    public void setCommonAdDownloadInfo(CommonAdDownloadInfo commonAdDownloadInfo) {
        this.commonAdDownloadInfo = commonAdDownloadInfo;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public void setStatisticsAdBean(StatisticsAdBean statisticsAdBean) {
        this.statisticsAdBean = statisticsAdBean;
    }
}
