/*
 * Decides whether a stop-service notice or an account-cancellation (logout) page must take
 * priority over the privacy dialog. requestOperation answers callers through OperationCallback:
 * true means a page was opened and the caller must stop, and false means it may go on. Before any
 * activation result exists, and while PrivacyController is not active, callbacks are queued
 * instead until onActivateResult arrives. onActivateResult stores the server's notice and cancel
 * flags, opens the matching page and drains the queue. Requests blocked by a page can be parked
 * with deferOperation and are resumed or skipped by onOperationFinished.
 */
package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Activity;
import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.controller.CancelAccountController;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyController;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementListener;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppOperationManager {
    private static final String TAG = StringDecoder.decode("");
    private static AppOperationManager instance;

    /**
     * Loaded from preferences. Once true, every requestOperation opens the stop notice page and
     * answers true.
     */
    private boolean noticeShown = false;
    /**
     * Set when a notice or logout page starts and cleared only through setOperating; while it is
     * set, PrivacyController parks requests.
     */
    private boolean operating = false;
    /**
     * Callbacks waiting for the activation result; notifyCallbacks answers each of them once and
     * then empties the list.
     */
    private List<OperationCallback> pendingCallbacks;
    /**
     * Listener parked by deferOperation, replayed together with the activity field through
     * checkAndShowPrivacy; every onOperationFinished call clears both.
     */
    private PrivacyAgreementListener pendingCallback;
    private Activity activity;
    /**
     * Last activation result with code 200; it stays null until one arrives.
     */
    private DeviceActivateBean activateBean;
    /**
     * Loaded from preferences and replaced by setCancelState. When set, requestOperation sends
     * callers to the logout page.
     */
    private boolean cancelAccount;
    /**
     * Decides whether callbacks blocked by the logout page are kept for onSkip, and whether
     * deferOperation parks anything at all.
     */
    private boolean canCancel;
    /**
     * Callbacks interrupted by the logout page. They get onSkip on onOperationFinished(true) when
     * no activity is parked, and every onOperationFinished call empties the list.
     */
    private List<OperationCallback> interruptedCallbacks;

    private AppOperationManager() {
        Application application = SceneAdSdk.getApplication();
        SharePrefenceUtils preferences = new SharePrefenceUtils(application, StringDecoder.decode(""));
        noticeShown = preferences.getBoolean(StringDecoder.decode(""), false);
        preferences = new SharePrefenceUtils(application, StringDecoder.decode(""));
        cancelAccount = preferences.getBoolean(StringDecoder.decode(""), false);
        canCancel = preferences.getBoolean(StringDecoder.decode(""), false);
        pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
        interruptedCallbacks = Collections.synchronizedList(new ArrayList<>());
    }

    public static AppOperationManager getInstance() {
        if (instance == null) {
            synchronized (AppOperationManager.class) {
                if (instance == null) {
                    instance = new AppOperationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知监听者
     */
    private void notifyCallbacks(boolean success) {
        // Every waiting callback gets the same result, and clearing afterwards stops a later call
        // from answering any of them twice.
        for (OperationCallback callback : pendingCallbacks) {
            callback.onResult(success);
        }

        pendingCallbacks.clear();
    }

    private void startAppStopActivity() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        // Marked busy before the page starts, so checkAndShowPrivacy parks new requests from now
        // on.
        operating = true;
        String title;
        String content;
        // Without a fresh activation result, such as after a restart where only the saved flag is
        // set, the title and content stored by saveNoticeState are used.
        if (activateBean != null) {
            title = activateBean.noticeTitle;
            content = activateBean.noticeContent;
        } else {
            // 已保存的停服公告
            SharePrefenceUtils preferences = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
            title = preferences.getString(StringDecoder.decode(""));
            content = preferences.getString(StringDecoder.decode(""));
        }
        AppStopOperationActivity.start(SceneAdSdk.getApplication(), title, content);
    }

    private void startLogoutActivity() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        operating = true;
        LogoutHintActivity.start(SceneAdSdk.getApplication());
    }

    /**
     * 保存停服公告状态
     */
    private void saveNoticeState(boolean isShowNotice) {
        // Must run only after activateBean is set, because the notice text is read from it; the
        // text is saved even when isShowNotice is false.
        this.noticeShown = isShowNotice;
        SharePrefenceUtils preferences = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        preferences.putBoolean(StringDecoder.decode(""), noticeShown);
        preferences.putString(StringDecoder.decode(""), activateBean.noticeTitle);
        preferences.putString(StringDecoder.decode(""), activateBean.noticeContent);
    }

    private void saveCancelState(DeviceActivateBean activateBean) {
        boolean cancelAccount = activateBean.isCancelAccount;
        boolean canCancel = activateBean.isCanCancel;
        Long time = activateBean.applyCancelTime;
        // A missing apply time is passed on as 0.
        long applyCancelTime = time == null ? 0L : time;
        setCancelState(cancelAccount, canCancel, applyCancelTime);
    }

    /**
     * 保存注销状态
     */
    public void setCancelState(boolean cancelAccount, boolean canCancel, long applyCancelTime) {
        // The flags are updated in memory first, then the same values and the apply time go to
        // CancelAccountController.
        this.cancelAccount = cancelAccount;
        this.canCancel = canCancel;

        // 保存注销状态
        CancelAccountController.getInstance(SceneAdSdk.getApplication())
                .setCancelState(this.cancelAccount, this.canCancel, applyCancelTime);
    }


    /**
     * 是否正在操作： 停服弹框
     */
    public boolean isOperating() {
        return operating;
    }

    /**
     * 停服公告回调
     */
    public void onOperationFinished(boolean success) {
        // 这里主要是回调继续隐私权限操作
        if (success) {
            // A parked activity means a privacy check was interrupted, so it is run again; without
            // one, callbacks cut off by the logout page get onSkip instead. Nothing is resumed
            // when success is false.
            if (activity != null) {
                PrivacyController.getInstance().checkAndShowPrivacy(activity, pendingCallback);
            } else {
                // 处理因为优先级较高而中断的操作
                for (OperationCallback callback : interruptedCallbacks) {
                    callback.onSkip();
                }
            }
        }

        // Cleared on both outcomes, so a later finish cannot resume the same request twice.
        interruptedCallbacks.clear();
        activity = null;
        pendingCallback = null;
    }

    /**
     * 请求操作
     * 处理停服公告及注销状态
     *
     * @param callback 回调结果为true表示已拦截，不再弹出隐私权限弹框
     */
    public void requestOperation(OperationCallback callback) {
        // Checks run in a fixed order: saved stop notice, then account cancellation, then
        // activation state. Example: with noticeShown false, cancelAccount true and canCancel
        // false, the logout page opens and the callback gets true but is not kept for onSkip.
        LogUtils.logi(TAG, StringDecoder.decode("") + noticeShown);
        // 已显示停服公告
        if (noticeShown) {
            startAppStopActivity();
            callback.onResult(true);
            return;
        }

        if (cancelAccount) {
            if (canCancel) {
                interruptedCallbacks.add(callback);
            }

            startLogoutActivity();
            callback.onResult(true);
            return;
        }

        /*
         * 1. 设备已激活
         * 2. SDK未激活且未请求激活接口
         */
        if (DeviceActivateManager.getInstance().wasActivated()) {
            // Once the device is activated, the caller is told to go on.
            LogUtils.logi(TAG, StringDecoder.decode(""));
            callback.onResult(false);
            return;
        } else if (activateBean == null && !PrivacyController.getInstance().isActive()) {
            // Waits here only while no activation result has arrived and PrivacyController is not
            // active; in every other case the caller goes on at once.
            pendingCallbacks.add(callback);
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }

        LogUtils.logi(TAG, StringDecoder.decode(""));
        callback.onResult(false);
    }

    /**
     * 激活接口结果回调
     */
    public void onActivateResult(DeviceActivateBean activateBean) {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        // A null result or any code other than 200 releases every waiting caller with false and
        // leaves the stored notice and cancel state unchanged.
        if (activateBean == null || activateBean.code != 200) {
            // 通知监听者
            notifyCallbacks(false);
            LogUtils.logi(TAG, StringDecoder.decode("") + (activateBean != null ? String.valueOf(activateBean.code) : null));
            return;
        }

        // 请求成功，处理停服
        this.activateBean = activateBean;
        // 保存停服公告状态
        saveNoticeState(activateBean.isShowNotice);
        // The cancel flags are replaced from this bean before the checks below, so the canCancel
        // test reads the new value.
        saveCancelState(activateBean);
        // 是否有等待中的操作，所有需要中断的回调先加入中断队列中去
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            // 是否显示停服公告
            boolean onResult = false;
            // Pages open here only when callers are waiting; otherwise the saved flags take effect
            // on the next requestOperation. A notice outranks cancellation. When canCancel is set,
            // the waiting callbacks are also copied to interruptedCallbacks and still receive
            // true; with neither flag, all of them receive false and go on to the privacy dialog.
            if (activateBean.isShowNotice) {
                startAppStopActivity();

                // 弹框了， 不能再走隐私权限逻辑了， 直接回调onResult自行处理
                onResult = true;
            } else {
                // 如果是注销中，则暂停隐私权限
                if (activateBean.isCancelAccount) {
                    if (canCancel) {
                        // 处理因为优先级较高而中断的操作
                        for (OperationCallback callback : pendingCallbacks) {
                            interruptedCallbacks.add(callback);
                        }
                    }

                    startLogoutActivity();
                    // 弹框了， 不能再走隐私权限逻辑了， 直接回调onResult自行处理
                    onResult = true;
                }
            }

            // 当有停服公告需要显示时，需要跳转到停服公告页，再重新走流程； 当无停服公告时需要打开隐私权限弹框
            notifyCallbacks(onResult);
        }
    }

    /**
     * 是否在操作
     */
    public void setOperating(boolean operating) {
        // This setter is the only place where the busy flag raised by the page starts is cleared.
        this.operating = operating;
    }

    /**
     * 推迟处理，处理隐私权限操作
     */
    public void deferOperation(Activity activity, PrivacyAgreementListener privacyAgreementListener) {
        // 阻止访问的条件
        if (noticeShown) {
            // Nothing is parked when the stop notice is active or cancellation is not allowed, so
            // the request is dropped and onOperationFinished has nothing to resume.
            return;
        }

        if (!canCancel){
            return;
        }

        // A later call replaces the parked request; only one is kept.
        this.activity = activity;
        this.pendingCallback = privacyAgreementListener;
    }
}
