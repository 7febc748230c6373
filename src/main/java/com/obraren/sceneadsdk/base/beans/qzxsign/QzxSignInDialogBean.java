/*
 * A plain holder of two ints for the sign-in dialog, read and set through getters and setters;
 * both default to zero.
 */
package com.obraren.sceneadsdk.base.beans.qzxsign;

/**
 * 签到弹窗的内容
 */
public class QzxSignInDialogBean {

    private int signDay;
    private int reward;

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
