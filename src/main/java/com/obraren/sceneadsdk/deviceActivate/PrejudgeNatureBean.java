/*
 * Plain holder for the prejudge result, with public fields and no validation.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 自然量预判结果: 渠道与归因
 */
public class PrejudgeNatureBean {

    /** 结果码 */
    public int code;
    /** 归因到的活动渠道 */
    public String activityChannel;
    /** 是否自然渠道 */
    public boolean isNatureChannel;
    /** 归因类型 */
    public int attributionType;
    /** 归因是否成功 */
    public boolean isAttributionSuccess;

    /**
     * Returns the public field as it is, so the two always agree.
     */
    public boolean isNature() {
        return isNatureChannel;
    }
}
