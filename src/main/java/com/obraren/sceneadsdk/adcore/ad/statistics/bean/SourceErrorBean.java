/*
 * An error report tied to an ad source. fastjson serializes it under error_type and result_info,
 * and adds error_src for the source that failed.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SourceErrorBean extends BaseStatisticsBean {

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

    /**
     * 广告源
     */
    @JSONField(name = "error_src")
    public String errorSrc;
}
