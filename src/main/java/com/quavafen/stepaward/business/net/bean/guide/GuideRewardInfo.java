/*
 * Plain holder with two fields: a boolean read through notNew() rather than an is-prefixed getter,
 * and an int withdrawal count. Both default to false and 0.
 */
package com.quavafen.stepaward.business.net.bean.guide;

/**
 * 新手引导奖励信息
 */
public class GuideRewardInfo {
    // 是否已不是新用户（新手引导已完成）
    private boolean notNew;
    // 已提现次数
    private int withdrawSum;

    public boolean notNew() {
        return notNew;
    }

    public void setNotNew(boolean notNew) {
        this.notNew = notNew;
    }

    public int getWithdrawSum() {
        return withdrawSum;
    }

    public void setWithdrawSum(int withdrawSum) {
        this.withdrawSum = withdrawSum;
    }
}
