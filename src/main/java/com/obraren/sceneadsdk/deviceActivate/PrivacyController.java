/*
 * Gates the SDK on the user's privacy consent. The agreed flag is read from preferences once, when
 * the singleton is built. checkAndShowPrivacy then takes one of three paths: it calls onAgree at
 * once, auto-agrees for non-nature channels in default mode, or shows the dialog. Before any
 * dialog, showPrivacyDialog asks AppOperationManager whether a stop notice or logout page takes
 * priority; if so, the request is parked with deferOperation and can be replayed by
 * AppOperationManager.onOperationFinished. The active flag marks the pending-consent state that
 * configure sets, and clearing it through setActive flushes the tracked and statistics events.
 * logout resets the stored consent, finishes all activities and ends the process.
 */
package com.obraren.sceneadsdk.deviceActivate;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationManager;
import com.obraren.sceneadsdk.deviceActivate.operation.OperationCallback;
import com.obraren.sceneadsdk.privacyAgreement.BackPrivacyAgreementAuthorizeDialog;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementListener;
import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

public class PrivacyController {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PrivacyController instance;

    private DeviceActivateManager prejudgeManager;

    /**
     * True while consent is still missing; configure sets it to the opposite of privacyAgreed, and
     * only a true-to-false change in setActive flushes the held events.
     */
    private boolean active = false;
    private boolean useId111;
    /**
     * Held weakly so a destroyed Activity can be collected; getAttachedActivity then returns null.
     */
    private java.lang.ref.WeakReference<Activity> attachedActivity;
    /**
     * In-memory copy of the stored consent flag; in this class it only ever becomes true, through
     * setPrivacyAgreed.
     */
    private boolean privacyAgreed;
    private SharePrefenceUtils preferences;

    private String cachedId;

    /**
     * Holds the last value returned by getSessionId; it is re-read from preferences on every call.
     */
    private String sessionId;
    private PrivacyController() {
        prejudgeManager = DeviceActivateManager.getInstance();
        Application application = SceneAdSdk.getApplication();
        preferences = new SharePrefenceUtils(application, StringDecoder.decode(""));
        // Loaded once, so a consent saved by setPrivacyAgreed in an earlier run lets
        // checkAndShowPrivacy call onAgree without any dialog.
        privacyAgreed = preferences.getBoolean(StringDecoder.decode(""), false);
        cachedId = preferences.getString(StringDecoder.decode(""));
    }

    public static PrivacyController getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new PrivacyController();
                }
            }
        }
        return instance;
    }

    /**
     * 设置隐私协议已同意标志位
     */
    private void setPrivacyAgreed() {
        // Written both in memory and to preferences, so later checks in this run and after a
        // restart return early at the privacyAgreed test.
        privacyAgreed = true;
        preferences.putBoolean(StringDecoder.decode(""), true);
    }

    /**
     * 注销， 退出登录
     */
    private void logout(Activity activity) {
        // 重置本地保存的状态
        preferences.putBoolean(StringDecoder.decode(""), false);
        // The in-memory fields are not reset here; the process exit below discards them, and the
        // next launch reads these reset values.
        preferences.putString(StringDecoder.decode(""), null);

        LogoutHintActivity.logoutOperating(activity);
        // The busy flag is cleared before onOperationFinished(false), which drops any parked
        // activity and listener without replaying them.
        AppOperationManager.getInstance().setOperating(false);
        AppOperationManager.getInstance().onOperationFinished(false);

        // 关闭所有页面后退出进程
        ActivityUtils.finishAllActivities();
        // The exit is posted to the UI thread 100 ms later, after the finish requests above have
        // been issued.
        ThreadUtils.runInUIThreadDelayed(() -> System.exit(0), 100L);
    }

    /**
     * 获取用户唯一识别码
     */
    public String getSessionId() {
        // A new id is generated and stored only when the stored value is empty or missing;
        // otherwise the same stored id is returned on every call.
        sessionId = preferences.getString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = SceneUtil.newSessionId();
            preferences.putString(StringDecoder.decode(""), sessionId);
        }
        return sessionId;
    }

    /**
     * 校验是否同意隐私条款
     * <p>
     * 1. 如果是默认模式，则根据渠道是否为自然量判断：自然量弹出隐私声明，否则直接视为同意
     * 2. 如果是其它模式，则直接弹出隐私声明
     */
    public void checkAndShowPrivacy(Activity activity, PrivacyAgreementListener privacyAgreementListener) {
        // While a notice or logout page is running, nothing is called on the listener now; if
        // deferOperation keeps the request, onOperationFinished(true) later re-runs this method
        // with the same activity and listener.
        if (AppOperationManager.getInstance().isOperating()) {
            AppOperationManager.getInstance().deferOperation(activity, privacyAgreementListener);
            return;
        }
        // 1. 如果隐私权限已同意，则直接处理同意逻辑，否则根据预判非自然结果判定是否弹出隐私权限
        if (privacyAgreed) {
            privacyAgreementListener.onAgree();
            return;
        }

        // An empty channel means it is not known yet, so the prejudgement is fetched
        // asynchronously and the decision is made in its callback; a known channel is checked
        // directly with isNatureChannel.
        if (TextUtils.isEmpty(prejudgeManager.getActivityChannel())) {
            prejudgeManager.getPrejudgeNature(prejudgeNatureBean -> {
                // 如果是默认模式
                if (isDefaultPrivacyMode()) {
                    // 如果是自然量则弹框
                    if (prejudgeNatureBean.isNature()) {
                        showPrivacyDialog(activity, privacyAgreementListener);
                    } else {
                        // 非自然则不显示直接同意
                        setPrivacyAgreed();
                        privacyAgreementListener.onAgree();
                    }
                } else {
                    showPrivacyDialog(activity, privacyAgreementListener);
                }
            }, false);
            return;
        } else {
            // 如果是默认模式
            if (isDefaultPrivacyMode()) {
                // 如果是自然量则弹框
                if (prejudgeManager.isNatureChannel()) {
                    showPrivacyDialog(activity, privacyAgreementListener);
                } else {
                    // 非自然则不显示直接同意
                    setPrivacyAgreed();
                    privacyAgreementListener.onAgree();
                }
            } else {
                showPrivacyDialog(activity, privacyAgreementListener);
            }
        }
    }

    /**
     * 询问是否显示隐私协议
     */
    private void showPrivacyDialog(Activity activity, PrivacyAgreementListener privacyAgreementListener) {
        // A true result means the operation manager opened a notice or logout page, so the request
        // is parked; false means nothing blocks and the dialog is shown.
        AppOperationManager.getInstance().requestOperation(new OperationCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    AppOperationManager.getInstance().deferOperation(activity, privacyAgreementListener);
                } else {
                    PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(activity);
                    // onReject(0) is sent before the dialog appears. The listener then gets
                    // onReject(1) followed by onAgree when the user agrees, or onReject(2) when
                    // the user declines.
                    privacyAgreementListener.onReject(0);
                    privacyAgreementDialog.show(new Runnable() {
                        @Override
                        public void run() {
                            setPrivacyAgreed();

                            // Leaving the pending-consent state flushes the events held since
                            // configure, and with isInitSDK true it may request activation again.
                            PrivacyController.getInstance().setActive(false,true);

                            privacyAgreementListener.onReject(1);
                            privacyAgreementListener.onAgree();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            privacyAgreementListener.onReject(2);
                        }
                    });
                }
            }

            @Override
            public void onSkip() {

            }
        });
    }


    /**
     * 初始化核心 SDK: 日志开关; 用户还没同意隐私协议时进入待同意状态(事件先缓存)
     */
    public void configure(boolean isLog, boolean useId111) {
        // active becomes true only when consent is still missing, so events are held until
        // setActive(false, ...) runs after the user agrees.
        LogUtils.setDebug(isLog);
        this.useId111 = useId111;
        this.active = !privacyAgreed;
    }

    /**
     * 附加当前 Activity, 之后的隐私协议弹窗用它
     */
    public void attachActivity(Activity activity) {
        attachedActivity = activity == null ? null : new java.lang.ref.WeakReference<>(activity);
    }

    public Activity getAttachedActivity() {
        // Returns null when nothing was attached or the activity has been collected.
        return attachedActivity == null ? null : attachedActivity.get();
    }

    /**
     * 设置SDK激活状态
     */
    public void setActive(boolean active, boolean isInitSDK) {
        // Only a true-to-false change does any work; other calls just store the value. Example:
        // configure without consent sets active to true, then the agree path calls
        // setActive(false, true), which flushes the events and, if the device is not activated
        // yet, asks for the prejudgement again.
        boolean wasActive = this.active;
        this.active = active;
        if (wasActive && !active) {
            EventTracker.getInstance().onInitFinished(active);
            StatisticsManager.getInstance(SceneAdSdk.getApplication()).flushPendingEvents(active);

            // 初始化时若设备未激活，则重新请求激活状态
            if (isInitSDK && !DeviceActivateManager.getInstance().wasActivated()){
                // The prejudgement result is ignored here.
                DeviceActivateManager.getInstance().getPrejudgeNature(new PrejudgeNatureCallback() {
                    @Override
                    public void onPrejudge(PrejudgeNatureBean bean) {

                    }
                },true);
            }
        }
    }

    /**
     * 显示返回提示弹框
     */
    public void showBackPrivacyDialog(Activity activity){
        // The first action does nothing. The second notifies the host's privacy policy listener,
        // if one is configured, and then logs out, which ends the process.
        BackPrivacyAgreementAuthorizeDialog.show(activity, () -> {
            // 保留
        }, new Runnable() {
            @Override
            public void run() {
                SceneAdParams sceneAdParams = SceneAdSdk.getAdParams();
                if (sceneAdParams != null && sceneAdParams.getPrivacyPolicyListener() != null){
                    sceneAdParams.getPrivacyPolicyListener().onFinished();
                }

                PrivacyController.getInstance().logout(activity);
            }
        });
    }

    /**
     * SDK是否已激活
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 是否为默认隐私保护模式
     *
     * @return true: 是， false：自定义
     */
    public boolean isDefaultPrivacyMode() {
        // Missing params count as default mode. Any privacy mode other than 0 is custom, and in
        // checkAndShowPrivacy custom mode always goes to showPrivacyDialog.
        SceneAdParams adParams = SceneAdSdk.getAdParams();
        if (adParams == null) {
            return true;
        }
        if (adParams.getPrivacyMode() == 0) {
            return true;
        }
        return false;
    }

    public int getPrivacyDialogStyle() {
        // Falls back to style 0 when no params are set.
        return SceneAdSdk.getAdParams() != null ?
                SceneAdSdk.getAdParams().getPrivacyDialogStyle() : 0;
    }
}
