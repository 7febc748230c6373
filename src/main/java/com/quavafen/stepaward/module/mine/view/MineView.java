/*
 * The mine page's view interface, which the code driving the page calls. It covers refresh and
 * load-more completion, the empty and error states, user info and withdraw config updates, and the
 * different withdraw failure outcomes, each with the data its message needs.
 */
package com.quavafen.stepaward.module.mine.view;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/**
 * 我的页面
 */
public interface MineView {

    void firstInit();

    void finishRefresh();

    void finishLoadMore();

    void showEmpty();

    void showError();

    void updateUserInfo(UserInfo userInfo);

    void withdrawFail(String title, String content);

    void withdrawExceedLimit(float surplusMoney, int surplusCount, int totalGoldCount);

    void balanceNotEnough(String title, String content);

    void commonNetworkFail(String message);

    void updateWithdrawConfig(WithdrawConfig withdrawConfig);

    void showFloatJinDouView();
}
