/*
 * Plain data holder for a winning pop-up's title and reward amount; the title is null and the
 * reward 0 until set.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 通用中奖弹窗的内容
 */
public class GeneralWinningDialogBean {

    private String title;
    private int reward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
