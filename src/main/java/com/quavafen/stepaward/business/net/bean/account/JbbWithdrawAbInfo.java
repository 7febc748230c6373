/*
 * Plain holder for a withdrawal-guide experiment, with one getter and setter pair per field.
 * Fields start at Java defaults (0, false, null) when the data leaves them out.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * 新人金豆提现引导实验
 */
public class JbbWithdrawAbInfo {
    /**
     * Stored as a long, while the countDown helpers take an Int number of seconds, so a caller
     * passing it there must convert it.
     */
    private long countDownSecs;
    private String group;
    private boolean canWithdraw;
    /**
     * The amount is a float here, while WithdrawListBean keeps its money as a String.
     */
    private float money;
    private String content;
    private String buttonText;

    public long getCountDownSecs() {
        return countDownSecs;
    }

    public void setCountDownSecs(long countDownSecs) {
        this.countDownSecs = countDownSecs;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The boolean getter uses the is-prefix form for the property canWithdraw.
     */
    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
