/*
 * Data holder for a login result: user id, nickname, account binding flags and facts the server
 * reports, such as ip, city and times. Fields are plain values set one by one, and nothing is
 * checked or derived.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * 登录结果(按广告请求头登录或微信授权登录)
 */
public class WxUserLoginResult {

    private String userId;
    private String nickName;
    private int mustangUserNum;
    /** 登录时服务器看到的 ip 与城市 */
    private String currentIp;
    private String currentCity;
    /** 账号创建时间 */
    private long ctime;
    /**
     * The two bind flags are independent booleans that default to false, so an unset result reads
     * as bound to neither account.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    /** 服务器当前时间 */
    private long currentTimeStamp;

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * nickName and aliUserId have setters but no getters, so outside code can write them but only
     * read the nickname back, through toString.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public void setMustangUserNum(int mustangUserNum) {
        this.mustangUserNum = mustangUserNum;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    /**
     * Prints only userId, nickName and mustangUserNum; the ip, city, ali id, flags and timestamps
     * are left out of the text, so log lines built from it omit them.
     */
    @Override
    public String toString() {
        return "WxUserLoginResult{userId=" + userId + ", nickName=" + nickName + ", mustangUserNum=" + mustangUserNum + "}";
    }
}
