/*
 * Drives an in-app upgrade through one lazily built instance. requestUpgradeInfo posts to the
 * upgrade endpoint and keeps the UpgradeBean unless the installed version code exceeds its max
 * version. showUpgradeIfNeeded then opens a CheckUpgradeDialog and starts downloadAndVerifyApk,
 * which may download once more through downloadUpgradeApk. An APK newer than the app lands in
 * downloadedFile, and checkDownloadedApk installs it only when its package name matches the app's
 * and its version is higher. Dialogs and toasts need currentActivity, which only bus event 3
 * assigns, and the shared pendingCheck flag decides whether a dialog may appear before a file is
 * ready.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.core.bus.AppBus;
import com.obraren.tool.forceupgrade.R;
import com.obraren.tool.forceupgrade.bean.UpgradeBean;
import com.obraren.tool.forceupgrade.dialog.CheckUpgradeDialog;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.AppExecutors;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.MmkvStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeManager {
    /**
     * Endpoint path; requestUpgradeInfo resolves it through NetworkParams.getUrl before posting.
     */
    public static final String upgradeApi = StringDecoder.decode("");
    public static final String TAG = UpgradeManager.class.getSimpleName();

    /**
     * Substrings matched against each Activity's toString() in isActivityBlocked; a match keeps
     * dialogs and loading toasts off that activity.
     */
    private static final List<String> blockedActivityNames = new ArrayList<>();

    static {
        blockedActivityNames.add(StringDecoder.decode(""));
        blockedActivityNames.add(StringDecoder.decode(""));
    }

    // region 核心属性
    private UpgradeBean upgradeBean;
    /**
     * Only one dialog is kept; showUpgradeDialog dismisses and replaces it on every call.
     */
    private CheckUpgradeDialog upgradeDialog;
    /**
     * Assigned only in onBusEvent, so it stays null until bus event 3 arrives with a usable top
     * activity, and until then no dialog or loading toast appears.
     */
    private Activity currentActivity;
    /**
     * Set only when a download yields an APK newer than the installed app; cleared after a failed
     * install, an outdated file, or a rejected server response.
     */
    private File downloadedFile = null;
    private ActivityChecker activityFilter;

    /**
     * Starts true and is never set back to true. It turns false when the user answers the dialog
     * or when hasDownloadedFile first sees a file, and while it is false with no file,
     * showUpgradeDialog shows nothing.
     */
    private boolean pendingCheck = true;
    // 以下两个标记用于保证对应事件只上报一次
    private boolean upgradeToastShown = false;
    private boolean loadingToastShown = false;
    // endregion

    // region 公开API

    /**
     * 检查升级
     */
    public static void checkUpgrade() {
        // No callback is passed, so every result of this path is dropped; the first call also
        // builds the singleton and its bus subscription.
        getInstance().requestUpgradeInfo(null);
    }

    public interface UpgradeCallback {
        void onResult(boolean success, String message);
    }
    // endregion

    // region 工具方法

    public static void init(Context context, ActivityChecker activityChecker) {
        // Setting the filter goes through getInstance, so this also builds the singleton and
        // starts its bus subscription if that has not happened yet.
        ApkHelper.init(context);
        getInstance().setActivityFilter(activityChecker);
    }
    /**
     * 无回调地校验并安装已下载APK
     */
    private void checkDownloadedApkQuietly() {
        checkDownloadedApk(null);
    }

    /**
     * 校验已下载的APK版本信息，版本高于当前版本才触发安装流程
     *
     * @param callback 安装结果回调，可为null
     */
    private void checkDownloadedApk(UpgradeCallback callback) {
        // Goes through hasDownloadedFile, so this check can also clear pendingCheck.
        if (!hasDownloadedFile()) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""));
            }
            DebugLog.logDebug(TAG, StringDecoder.decode(""));
            return;
        }
        // Version and package name are read from the file itself, not from the server response.
        int downloadedVersion = ApkHelper.getApkVersionCode(downloadedFile.getAbsolutePath());
        String downloadedPackageName = ApkHelper.getApkPackageName(downloadedFile.getAbsolutePath());
        // 校验包名是否一致
        if (TextUtils.isEmpty(downloadedPackageName) || !downloadedPackageName.equals(AppUtils.getAppPackageName())) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""));
            }
            DebugLog.logDebug(TAG, StringDecoder.decode(""));
            return;
        }

        // 版本高于当前版本 → 触发安装
        if (downloadedVersion > ApkHelper.getAppVersionCode()) {
            boolean installSuccess = ApkHelper.installApk(downloadedFile);
            // The event is reported after every install attempt, whether or not it succeeded.
            StatisticsLogger.reportEvent(StringDecoder.decode(""));
            if (!installSuccess) {
                if (callback != null) {
                    callback.onResult(false, StringDecoder.decode(""));
                }
                DebugLog.logDebug(TAG, StringDecoder.decode(""));
                // Dropping the reference means the next check reports no file instead of retrying
                // the same one.
                downloadedFile = null;
            }
        } else {
            // 安装包版本过旧，清理升级弹窗
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""));
            }
            ToastUtils.showShort(StringDecoder.decode(""));
            DebugLog.logDebug(TAG, StringDecoder.decode(""));
            downloadedFile = null;
        }
    }

    /**
     * 当前是否有已下载的APK可供安装
     */
    private boolean hasDownloadedFile() {
        // The first call that sees a file turns pendingCheck off for good, while calls without a
        // file leave it unchanged. For example, pendingCheck true with a file present becomes
        // false and the method returns true.
        boolean available = downloadedFile != null;
        if (pendingCheck) {
            pendingCheck = !available;
        }
        return available;
    }

    /**
     * 检查是否存在待安装的升级包
     *
     * @return true-已下载待安装，false-暂无升级包
     */
    public static boolean hasPendingDownload() {
        // Not a pure query: it runs hasDownloadedFile and can clear pendingCheck.
        return getInstance().hasDownloadedFile();
    }

    private static UpgradeManager getInstance() {
        // Holder idiom: INSTANCE is built on the first call here, guarded by the JVM's
        // class-initialization locking.
        return InstanceHolder.INSTANCE;
    }

    public void setActivityFilter(ActivityChecker activityChecker) {
        this.activityFilter = activityChecker;
    }

    /**
     * 判断当前Activity是否不适合展示升级对话框
     */
    private boolean isActivityBlocked(Activity activity) {
        // Matching is by substring of toString(), so any activity whose string contains a listed
        // name is blocked.
        String activityTag = activity.toString();
        for (String blocked : blockedActivityNames) {
            if (activityTag.contains(blocked)) {
                return true;
            }
        }
        // After the name list, the activity is also treated as blocked when the filter's
        // isActivityValid returns true; with no filter set, only the name list applies.
        return activityFilter != null && activityFilter.isActivityValid(activity);
    }
    // endregion

    // region 事件处理

    /**
     * 事件总线事件回调，校验通过后展示升级提示
     *
     * @param event 事件类型
     */
    private void onBusEvent(Integer event) {
        // Only event value 3 is handled; equals compares boxed values, so any Integer holding 3
        // matches.
        if (event.equals(3)) {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null && !isActivityBlocked(topActivity)) {
                // The captured activity is reused by later dialog and toast calls even after it
                // leaves the top, and isActivityAlive rechecks it before a dialog is built.
                currentActivity = topActivity;
                // No callback is passed, so a dialog opened this way reports nothing.
                showUpgradeDialog(null);
            }
        }
    }
    // endregion

    // region 构造函数和初始化

    private UpgradeManager() {
        // Runs once, when the holder builds the singleton, so the bus is observed from the first
        // getInstance call onward.
        AppBus.observe(null, this::onBusEvent);
    }


    /**
     * 存在已下载APK时展示加载提示，延迟后校验并安装
     */
    private void showLoadingToastThenCheck() {
        if (!hasDownloadedFile()) {
            return;
        }
        // Only null and blocked are checked here, not whether the activity is finishing.
        if (currentActivity == null || isActivityBlocked(currentActivity)) {
            return;
        }
        Application context = Utils.getApp();
        // Builds a Toast with a custom view; download callbacks post this method to the main
        // thread before it runs.
        Toast loadingToast = new Toast(context);
        loadingToast.setView(View.inflate(context, R.layout.huyi_dialog_app_upgrade_loading, null));
        loadingToast.setGravity(Gravity.CENTER, 0, 0);
        loadingToast.setDuration(Toast.LENGTH_SHORT);
        loadingToast.show();

        // The install check runs on a worker thread 2000 ms later, after the toast has had time to
        // show, and with no callback.
        AppExecutors.postWorkerDelayed(this::checkDownloadedApkQuietly, 2000L);
        DebugLog.logDebug(TAG, StringDecoder.decode(""));
    }


    /**
     * 重新下载升级APK（首次下载的APK版本不符时调用）
     *
     * @param listener 升级结果回调
     */
    private void downloadUpgradeApk(UpgradeCallback listener) {
        DebugLog.logDebug(TAG, StringDecoder.decode(""));
        // Second download attempt: unlike downloadAndVerifyApk, a version at or below the max is
        // reported as failure rather than retried, so each check downloads at most twice.
        ApkHelper.downloadApk(upgradeBean.getUrl(), new ApkHelper.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                ApkHelper.setVersion(progress);
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(TAG, StringDecoder.decode("") + error.toString());
                StatisticsLogger.reportEventWithExtra(StringDecoder.decode(""), error.toString());
                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }
                if (listener != null) {
                    listener.onResult(false, StringDecoder.decode(""));
                }
            }

            @Override
            public void onDownloadSuccess(File downloadedApk) {
                int apkVersionCode = ApkHelper.getApkVersionCode(downloadedApk.getAbsolutePath());
                DebugLog.logDebug(TAG, StringDecoder.decode("") + apkVersionCode);

                // With maxVersion 110, a downloaded version 110 fails here and version 111
                // continues.
                if (upgradeBean.getMaxVersion() >= apkVersionCode) {
                    if (listener != null) {
                        listener.onResult(false, StringDecoder.decode(""));
                    }
                    DebugLog.logDebug(TAG, StringDecoder.decode(""));
                    return;
                }

                // The file is kept only when newer than the installed app; otherwise nothing is
                // stored and no callback fires.
                if (apkVersionCode > ApkHelper.getAppVersionCode()) {
                    downloadedFile = downloadedApk;
                    // When the dialog is showing, its onInstall action handles installing;
                    // otherwise the loading-toast path does it.
                    if (upgradeDialog == null || !upgradeDialog.isShowing()) {
                        AppExecutors.runOnMainThread(UpgradeManager.this::showLoadingToastThenCheck);
                    }

                    StatisticsLogger.reportEventWithValue(StringDecoder.decode(""), "" + apkVersionCode);
                    DebugLog.logDebug(TAG, StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * 判断Activity是否仍然存活（未销毁、未关闭）
     */
    private boolean isActivityAlive() {
        // A null, destroyed or finishing activity cannot host the dialog, so all three checks must
        // pass first.
        return currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing();
    }
    // endregion

    // region 升级核心流程

    /**
     * 请求后台升级信息，校验版本范围后决定是否展示升级提示并下载
     *
     * @param listener 升级结果回调，可为null
     */
    private void requestUpgradeInfo(UpgradeCallback listener) {
        // Every rejection calls listener.onResult with false, while acceptance leaves the result
        // to the dialog buttons or download callbacks and may report nothing at all.
        NetworkClient.post(NetworkParams.getUrl(upgradeApi)).execute(new IResponse<UpgradeBean>() {
            @Override
            public void onSuccess(UpgradeBean upgradeResult) {
                if (upgradeResult == null) {
                    if (listener != null) {
                        listener.onResult(false, StringDecoder.decode(""));
                    }
                    upgradeBean = null;
                    downloadedFile = null;
                    DebugLog.logDebug(TAG, StringDecoder.decode(""));
                    return;
                }

                // With 120 installed and maxVersion 110, state is cleared; with 110 installed and
                // maxVersion 110, the upgrade is still offered.
                if (ApkHelper.getAppVersionCode() > upgradeResult.getMaxVersion()) {
                    if (listener != null) {
                        listener.onResult(false, StringDecoder.decode(""));
                    }
                    upgradeBean = null;
                    downloadedFile = null;
                    DebugLog.logDebug(TAG, StringDecoder.decode(""));
                    return;
                }

                upgradeBean = upgradeResult;
                DebugLog.logDebug(TAG, StringDecoder.decode("") + upgradeResult);
                DebugLog.logDebug(TAG, StringDecoder.decode("") + upgradeBean.getIsNeedForceUpdate());
                showUpgradeIfNeeded(listener);
            }

            @Override
            public void onFailure(String errorJson, String errorMessage) {
                if (listener != null) {
                    listener.onResult(false, StringDecoder.decode("") + errorJson + StringDecoder.decode("") + errorMessage);
                }
                DebugLog.logDebug(TAG, StringDecoder.decode("") + errorJson + StringDecoder.decode("") + errorMessage);
            }
        });
    }

    /**
     * 根据升级策略决定是否展示升级弹窗并下载
     *
     * @param listener 升级结果回调
     */
    private void showUpgradeIfNeeded(UpgradeCallback listener) {
        // Forced upgrades show the dialog and download on every check.
        if (upgradeBean.getIsNeedForceUpdate()) {
            // 强制升级：直接展示弹窗并下载
            showUpgradeDialog(listener);
            downloadAndVerifyApk(listener);
            return;
        }

        // 非强制升级：仅在尚未展示过时展示弹窗并下载
        if (!MmkvStore.getBoolean(StringDecoder.decode(""))) {
            MmkvStore.putBoolean(StringDecoder.decode(""), true);
            showUpgradeDialog(listener);
            downloadAndVerifyApk(listener);
        }
    }

    /**
     * 展示升级对话框
     *
     * @param listener 升级结果回调
     */
    private void showUpgradeDialog(UpgradeCallback listener) {
        // The && short-circuits, so hasDownloadedFile runs, and can touch pendingCheck, only when
        // pendingCheck is already false; for example, after the user picks later with no file
        // ready, nothing is shown.
        boolean isSilentDownload = !pendingCheck && !hasDownloadedFile();
        if (isSilentDownload || !isActivityAlive()) {
            return;
        }

        // Dismiss errors are swallowed, and the finally clears the reference, so a failed dismiss
        // still leaves room for a new dialog.
        try {
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
        } catch (Exception e) {
            // 忽略异常
        } finally {
            upgradeDialog = null;
        }

        // Checked after the old dialog is cleared, so a call with no accepted response removes any
        // stale dialog and shows none.
        if (upgradeBean == null) {
            return;
        }

        upgradeDialog = new CheckUpgradeDialog(currentActivity, upgradeBean);
        upgradeDialog.setOnControlListener(new CheckUpgradeDialog.OnControlListener() {
            @Override
            public void onLater() {
                // Both buttons clear pendingCheck and report true, so later calls stay silent
                // until a file is ready.
                pendingCheck = false;
                if (listener != null) {
                    listener.onResult(true, StringDecoder.decode(""));
                }
            }

            @Override
            public void onUpgradeNow() {
                pendingCheck = false;
                if (listener != null) {
                    listener.onResult(true, StringDecoder.decode(""));
                }
            }

            @Override
            public void onInstall() {
                // 已下载完成时直接校验并安装
                pendingCheck = false;
                StatisticsLogger.reportEvent(StringDecoder.decode(""));
                // Installs only when a file is ready; pressing install earlier only sends the
                // report.
                if (hasDownloadedFile()) {
                    checkDownloadedApk(null);
                }
            }
        });
        try {
            upgradeDialog.show();
            // One of the two events is reported per show, chosen by whether a file is ready, and
            // each is reported at most once per singleton.
            if (hasDownloadedFile()) {
                if (!loadingToastShown) {
                    // 仅上报一次
                    StatisticsLogger.reportEvent(StringDecoder.decode(""));
                    loadingToastShown = true;
                }
            } else if (!upgradeToastShown) {
                // 仅上报一次
                StatisticsLogger.reportEvent(StringDecoder.decode(""));
                upgradeToastShown = true;
            }
        } catch (Exception e) {
            // 弹窗展示异常，忽略
        }
    }

    /**
     * 下载并校验APK，版本不高于最大版本时删除后重新下载，否则标记可安装
     *
     * @param listener 升级结果回调
     */
    private void downloadAndVerifyApk(UpgradeCallback listener) {
        DebugLog.logDebug(TAG, StringDecoder.decode(""));
        ApkHelper.downloadApk(upgradeBean.getUrl(), new ApkHelper.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                ApkHelper.setVersion(progress);
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(TAG, StringDecoder.decode("") + error.toString());
                StatisticsLogger.reportEventWithExtra(StringDecoder.decode(""), error.toString());
                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }
                if (listener != null) {
                    listener.onResult(false, StringDecoder.decode(""));
                }
            }

            @Override
            public void onDownloadSuccess(File downloadedApk) {
                int apkVersionCode = ApkHelper.getApkVersionCode(downloadedApk.getAbsolutePath());
                DebugLog.logDebug(TAG, StringDecoder.decode("") + apkVersionCode);

                // 版本号有效且不高于最大版本，删除文件重新下载
                if (apkVersionCode != -1 && upgradeBean.getMaxVersion() >= apkVersionCode) {
                    if (downloadedApk.exists()) {
                        downloadedApk.delete();
                    }
                    downloadUpgradeApk(listener);
                    return;
                }

                // Same acceptance rule as downloadUpgradeApk: the file is stored only when newer
                // than the installed version.
                if (apkVersionCode > ApkHelper.getAppVersionCode()) {
                    downloadedFile = downloadedApk;
                    if (upgradeDialog == null || !upgradeDialog.isShowing()) {
                        AppExecutors.runOnMainThread(UpgradeManager.this::showLoadingToastThenCheck);
                    }

                    StatisticsLogger.reportEventWithValue(StringDecoder.decode(""), "" + apkVersionCode);
                    DebugLog.logDebug(TAG, StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * 静态内部类单例
     */
    private static class InstanceHolder {
        /**
         * Built on first access; its constructor subscribes to the bus.
         */
        private static final UpgradeManager INSTANCE = new UpgradeManager();
    }
}
// endregion
