/*
 * Holds one day's pendant state as JindouFloatView reads it. The view derives claims already used
 * as maxCount minus remainCount, for example 5 − 2 = 3.
 */
package com.obraren.sceneadsdk.support.functions.jindou_pendant.data;

/**
 * 金豆挂件当天的状态: 每次领取的金豆, 每日次数, 剩余次数
 */
public class JindouFloatConfig {

    private int coin;
    private int maxCount;
    private int remainCount;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
}
