/*
 * Built-in activity-module service. The wheel, withdrawal and sign-in-welfare pages all go through
 * openPage, which starts the SDK's web view activity. It points it at the base host plus a
 * per-activity path, unless the caller's intent already carries the URL extra. Dialog methods
 * parse JSON with fastjson where needed and show a plain AlertDialog on SceneAdSdk's top activity.
 * The SceneAdPath arguments go into page intents and are not used by dialogs.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.beans.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 活动模块的服务: 转盘、签到福利、提现页(SDK 的网页页打开各自的活动地址), 中奖与签到弹窗
 */
class SupportService implements ISupportService {

    SupportService(Context context) {
    }

    @Override
    public void openWheel(String deviceId, SceneAdPath path) {
        // The device id and path go in as extras. The page opens from the application context, so
        // openPage adds FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), deviceId);
        intent.putExtra(StringDecoder.decode(""), path);
        openWheel(SceneAdSdk.getApplication(), intent);
    }

    @Override
    public void openWheel(Context context, Intent intent) {
        openPage(context, intent, StringDecoder.decode(""));
    }

    @Override
    public void showGeneralWinningDialog(String json, SceneAdPath path) {
        // A null or empty string does nothing. A parse failure in fastjson is not caught here.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        showGeneralWinningDialog(JSON.parseObject(json, GeneralWinningDialogBean.class), path);
    }

    @Override
    public void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath path) {
        if (bean != null) {
            // The title is the bean's title and the message is the reward as text. For example, a
            // reward of 100 shows "100".
            showDialog(bean.getTitle(), String.valueOf(bean.getReward()));
        }
    }

    @Override
    public void showGeneralWinningDialog2(GeneralWinningDialogBean bean, SceneAdPath path) {
        // Shows the same dialog as the single-bean variant.
        showGeneralWinningDialog(bean, path);
    }

    @Override
    public void showQzxSignInDialog(QzxSignInDialogBean bean, SceneAdPath path) {
        if (bean != null) {
            // Example: sign day 3 with reward 50 shows the title "3" and the message "50".
            showDialog(String.valueOf(bean.getSignDay()), String.valueOf(bean.getReward()));
        }
    }

    @Override
    public void showSignInDialog(String json, SceneAdPath path) {
        if (!TextUtils.isEmpty(json)) {
            QzxSignInDialogBean bean = JSON.parseObject(json, QzxSignInDialogBean.class);
            showQzxSignInDialog(bean, path);
        }
    }

    @Override
    public void launchWithdrawActivity(Context context) {
        openPage(context, new Intent(), StringDecoder.decode(""));
    }

    @Override
    public void openSignFuliActivity(Context context, Intent intent) {
        openPage(context, intent, StringDecoder.decode(""));
    }

    @Override
    public void showZjtxNewUserDialog(String json) {
        if (!TextUtils.isEmpty(json)) {
            GeneralWinningDialogBean bean = JSON.parseObject(json, GeneralWinningDialogBean.class);
            // A null path is passed, since this method takes none and the dialog does not use it.
            showGeneralWinningDialog(bean, null);
        }
    }

    @Override
    public void openJddDialog(Context context, int awardCoin, int awardTimes, SceneAdPath path) {
        // Shows only awardCoin, with no title. For example, 200 shows "200"; awardTimes and path
        // are ignored.
        showDialog(null, String.valueOf(awardCoin));
    }

    /**
     * 活动页: SDK 的网页页打开服务器上该活动的地址, 带上调用方的参数
     */
    private void openPage(Context context, Intent intent, String path) {
        // A null context falls back to the SDK's application.
        Context from = context != null ? context : SceneAdSdk.getApplication();
        // A caller's intent is changed in place (class, flags, URL extra), not copied.
        Intent page = intent != null ? intent : new Intent();
        page.setClass(from, CommonWebViewActivity.class);
        // A URL already set by the caller wins. Otherwise the base host and the activity path are
        // joined as they are, with no separator added.
        if (!page.hasExtra(StringDecoder.decode(""))) {
            page.putExtra(StringDecoder.decode(""), NetSeverUtils.getBaseHost() + path);
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so the flag is added there.
        if (!(from instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(page);
    }

    private void showDialog(String title, String message) {
        // With no top activity, or one that is finishing, the dialog is skipped silently.
        Activity activity = SceneAdSdk.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null title gives a dialog without a title. The OK button only dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
