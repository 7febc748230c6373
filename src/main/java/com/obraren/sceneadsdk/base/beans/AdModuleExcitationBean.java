/*
 * Plain data holder for the reward pop-up: how many rewards can still be claimed and which pop-up
 * style to use. Both read as 0 until set.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 激励弹窗的内容: 剩余可领奖励次数与弹窗样式
 */
public class AdModuleExcitationBean {

    private int usableAwardCount;
    private int bouncedStyle;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }
}
