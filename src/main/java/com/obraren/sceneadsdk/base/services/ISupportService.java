/*
 * Contract for the activity module: wheel, winning and sign-in dialogs, and withdrawal and
 * sign-in-welfare pages. Callers get it from ModuleService.getService. When no implementation is
 * registered, ModuleService finds the nested EmptyService by its simple name and returns a new
 * instance of it, so calls become no-ops instead of failing. The JSON-string methods take a
 * serialised form of the matching bean.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.beans.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 活动支持模块: 大转盘、中奖弹窗、签到、提现
 */
public interface ISupportService {

    void openWheel(String deviceId, SceneAdPath path);

    /**
     * The Intent carries the caller's parameters as extras and is passed on to the page.
     */
    void openWheel(Context context, Intent intent);

    void showGeneralWinningDialog(String json, SceneAdPath path);

    void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath path);

    void showGeneralWinningDialog2(GeneralWinningDialogBean bean, SceneAdPath path);

    void showQzxSignInDialog(QzxSignInDialogBean bean, SceneAdPath path);

    void showSignInDialog(String json, SceneAdPath path);

    void launchWithdrawActivity(Context context);

    void openSignFuliActivity(Context context, Intent intent);

    void showZjtxNewUserDialog(String json);

    /**
     * 金豆奖励弹窗
     */
    void openJddDialog(Context context, int awardCoin, int awardTimes, SceneAdPath path);

    /**
     * 活动支持模块没有装入时的实现: 不打开任何页面
     */
    class EmptyService implements ISupportService {

        /**
         * ModuleService.createDefault finds this class reflectively by the simple name
         * "EmptyService" among the interface's nested classes and needs its no-argument
         * constructor. If it is renamed or that constructor becomes unusable, callers get the
         * generic proxy instead. Every method here ignores its arguments and does nothing.
         */
        @Override
        public void openWheel(String deviceId, SceneAdPath path) {
        }

        @Override
        public void openWheel(Context context, Intent intent) {
        }

        @Override
        public void showGeneralWinningDialog(String json, SceneAdPath path) {
        }

        @Override
        public void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath path) {
        }

        @Override
        public void showGeneralWinningDialog2(GeneralWinningDialogBean bean, SceneAdPath path) {
        }

        @Override
        public void showQzxSignInDialog(QzxSignInDialogBean bean, SceneAdPath path) {
        }

        @Override
        public void showSignInDialog(String json, SceneAdPath path) {
        }

        @Override
        public void launchWithdrawActivity(Context context) {
        }

        @Override
        public void openSignFuliActivity(Context context, Intent intent) {
        }

        @Override
        public void showZjtxNewUserDialog(String json) {
        }

        @Override
        public void openJddDialog(Context context, int awardCoin, int awardTimes, SceneAdPath path) {
        }
    }
}
