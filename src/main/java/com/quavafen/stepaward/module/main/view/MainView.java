/*
 * Callbacks the main screen exposes for its tab bar, dynamic shortcuts, floating button, guide
 * reward dialog and final close.
 */
package com.quavafen.stepaward.module.main.view;

import com.quavafen.stepaward.module.main.bean.MainTabBean;

import java.util.List;

public interface MainView {

    void updateTabView(List<MainTabBean> tabBeans, boolean visible);

    void addDynamicShortcuts();

    void removeDynamicShortcuts();

    void initFloatBtn(int type);

    void isShowFloatBtn(boolean isShowBtn);

    void onGuideRewardDialog();

    void trulyFinish();
}
