/*
 * Two int fields with matching getters and setters and no other logic; a value never set reads as
 * 0, not as absent.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户信息: 领取奖励时带回的奖励金币与奖励次数
 */
public class UserInfoBean {
    private int awardCoin;
    private int awarDtime;

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public int getAwarDtime() {
        return awarDtime;
    }

    public void setAwarDtime(int awarDtime) {
        this.awarDtime = awarDtime;
    }
}
