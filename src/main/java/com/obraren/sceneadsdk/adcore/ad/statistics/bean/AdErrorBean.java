/*
 * Error report for a single ad position. fastjson serializes its three public fields under the
 * keys adpos_id, error_type and result_info.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AdErrorBean extends BaseStatisticsBean {

    /**
     * 广告位id
     */
    @JSONField(name = "adpos_id")
    public String adposId;

    /**
     * 错误类型
     */
    @JSONField(name = "error_type")
    public String errorType;

    /**
     * 错误信息
     */
    @JSONField(name = "result_info")
    public String resultInfo;
}
