/*
 * Adds the activation, notice, account-cancel and secondary-attribution fields to the inherited
 * prejudge fields; every field is public and mutable, and the class has no logic.
 */
package com.obraren.sceneadsdk.deviceActivate;

import java.util.List;

/**
 * 激活/归因结果: 预判结果加上审核状态、停服公告、注销状态与二次归因
 */
public class DeviceActivateBean extends PrejudgeNatureBean {

    /** 自定义事件码 */
    public List<String> customizeCodeList;
    /** 二次归因 */
    public SecondaryAttribution secondaryAttribution;
    /** 审核状态 */
    public boolean status;
    /** 显示停服公告 */
    public boolean isShowNotice;
    public String noticeTitle;
    public String noticeContent;
    /** 账号已申请注销 */
    public boolean isCancelAccount;
    /** 可以撤销注销 */
    public boolean isCanCancel;
    /** 申请注销的时间 */
    public Long applyCancelTime;

    /**
     * Static nested class, so it can be created without a DeviceActivateBean.
     */
    public static class SecondaryAttribution {
        /** 二次归因时间 */
        public long reCallTime;
    }
}
