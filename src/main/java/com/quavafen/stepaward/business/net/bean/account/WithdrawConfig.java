/*
 * Plain holder for the withdrawal configuration: an optional JbbWithdrawAbInfo and a list of
 * WithdrawListBean entries, each with a getter and setter pair. Both fields are null until set.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.util.List;

/**
 * 提现配置
 */
public class WithdrawConfig {
    private JbbWithdrawAbInfo jbbWithdrawAb;
    /**
     * Stays null when absent, so callers check for null before iterating.
     */
    private List<WithdrawListBean> withdrawList;

    public JbbWithdrawAbInfo getJbbWithdrawAb() {
        return jbbWithdrawAb;
    }

    public void setJbbWithdrawAb(JbbWithdrawAbInfo jbbWithdrawAb) {
        this.jbbWithdrawAb = jbbWithdrawAb;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    public void setWithdrawList(List<WithdrawListBean> withdrawList) {
        this.withdrawList = withdrawList;
    }

    /**
     * 一档提现金额
     */
    public static class WithdrawListBean {
        private int coin;
        /**
         * The amount is kept as a String, separate from the int coin value on the same entry.
         */
        private String money;
        /**
         * Defaults to false when the data leaves it out.
         */
        private boolean show;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
