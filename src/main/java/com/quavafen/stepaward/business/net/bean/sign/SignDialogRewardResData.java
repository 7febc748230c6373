/*
 * Plain holder for the sign-in reward dialog: the sign count, the reward coins, a flag for the
 * double reward, and a nested StepSignInResData. Each has a getter and setter pair. When the data
 * leaves a field out it stays at 0, false or null, so callers check getStepSignInInfo for null
 * before use.
 */
package com.quavafen.stepaward.business.net.bean.sign;

/**
 * 签到奖励弹窗数据
 */
public class SignDialogRewardResData {

    private int signCount;
    private int signInAwardCoin;
    private boolean doubleQualification;
    private StepSignInResData stepSignInInfo;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getSignInAwardCoin() {
        return signInAwardCoin;
    }

    public void setSignInAwardCoin(int signInAwardCoin) {
        this.signInAwardCoin = signInAwardCoin;
    }

    public boolean isDoubleQualification() {
        return doubleQualification;
    }

    public void setDoubleQualification(boolean doubleQualification) {
        this.doubleQualification = doubleQualification;
    }

    public StepSignInResData getStepSignInInfo() {
        return stepSignInInfo;
    }

    public void setStepSignInInfo(StepSignInResData stepSignInInfo) {
        this.stepSignInInfo = stepSignInInfo;
    }
}
