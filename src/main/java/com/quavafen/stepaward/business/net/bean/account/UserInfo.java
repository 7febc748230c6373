/*
 * Plain holder for user data: coin balance, flags and texts for the profile page, a sign count,
 * and a list of entrance configs. Every field has a getter and setter pair. Fields start at Java
 * defaults when the data leaves them out: 0, false or null.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {
    private int coin;
    private boolean showInvitedCodeButton;
    /**
     * Stays null when the data leaves it out, so callers check for null before iterating.
     */
    private List<EntranceConfig> myViewConfigList;
    private String withdrawFailureContent;
    private String popUpTitle;
    private String popUpContent;
    private int signCount;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * The boolean getter uses the is-prefix form for the property showInvitedCodeButton.
     */
    public boolean isShowInvitedCodeButton() {
        return showInvitedCodeButton;
    }

    public void setShowInvitedCodeButton(boolean showInvitedCodeButton) {
        this.showInvitedCodeButton = showInvitedCodeButton;
    }

    public List<EntranceConfig> getMyViewConfigList() {
        return myViewConfigList;
    }

    public void setMyViewConfigList(List<EntranceConfig> myViewConfigList) {
        this.myViewConfigList = myViewConfigList;
    }

    public String getWithdrawFailureContent() {
        return withdrawFailureContent;
    }

    public void setWithdrawFailureContent(String withdrawFailureContent) {
        this.withdrawFailureContent = withdrawFailureContent;
    }

    public String getPopUpTitle() {
        return popUpTitle;
    }

    public void setPopUpTitle(String popUpTitle) {
        this.popUpTitle = popUpTitle;
    }

    public String getPopUpContent() {
        return popUpContent;
    }

    public void setPopUpContent(String popUpContent) {
        this.popUpContent = popUpContent;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    /**
     * 我的页面的活动入口
     */
    public static class EntranceConfig {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
