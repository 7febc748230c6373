/*
 * Plain holder with three int fields and getter and setter pairs. A coinState left out of the data
 * stays 0, which is not the value 1 that marks the reward as claimable, so a missing field reads
 * as not claimable.
 */
package com.quavafen.stepaward.business.net.bean.sign;

/**
 * 签到页数据：今日是否可领签到奖励(coinState 为 1 时可领)、今日签到次数和累计签到天数
 */
public class SignResponseData {

    private int coinState;
    private int signCountToday;
    private int signCount;

    public int getCoinState() {
        return coinState;
    }

    public void setCoinState(int coinState) {
        this.coinState = coinState;
    }

    public int getSignCountToday() {
        return signCountToday;
    }

    public void setSignCountToday(int signCountToday) {
        this.signCountToday = signCountToday;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }
}
