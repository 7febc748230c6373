/*
 * Turns crash reporting on or off from a boolean entry in the app's default shared preferences.
 * install builds one instance, keeps it in a static field and calls register. register subscribes
 * to preference changes and, when the entry reads true, configures the CrashReporter singleton
 * with a report URI, interaction mode, notification bundle and application context before starting
 * it. Later changes to that entry start or stop the same singleton through
 * onSharedPreferenceChanged.
 */
package com.obraren.tool.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.statistics.internal.crashreport.CrashLog;
import com.obraren.tool.statistics.internal.crashreport.ReportingInteractionMode;
import com.obraren.tool.statistics.internal.crashreport.CrashReporter;

/**
 *
 * 崩溃上报初始化器，用于初始化出错上报SDK
 *
 */
public class CrashReportInitializer implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * 崩溃上报消息的TAG
     */
    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * 当前的Context上下文
     */
    private Context context = null;
    /**
     * SharedPreferences存储，键值对存储器
     */
    SharedPreferences preferences = null;

    /**
     * 检查是否打开了崩溃上报的开关，即首选项开关
     */
    private static final String ENABLED_PREF_KEY =
            StringDecoder.decode("");

    /**
     *
     * 初始化上下文，检查上报开关是否被打开，并注册监听器
     *
     * @param context 应用上下文
     */
    private void register(Context context) {

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The listener is registered before the first read, so any later toggle of the entry
        // reaches onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Starts false so that a failed read leaves reporting off, while a missing entry yields
        // the default true; for example, a non-boolean value under the key makes getBoolean throw,
        // and only the debug line is logged.
        boolean enableCrashReporting = false;
        try {
            enableCrashReporting = preferences.getBoolean(ENABLED_PREF_KEY, true);
        }
        catch (Exception e) { /* no-op */ }

        if (enableCrashReporting) {
            enableCrashReport();
        }
        else {
            CrashLog.debug(LOG_TAG, StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("")); //$NON-NLS-2$
        }
    }

    /**
     * 首选项只弱引用监听器, 由此持有
     */
    private static CrashReportInitializer initializer;

    /**
     * Each call creates and registers a fresh instance, replacing the one held in the static
     * field; context must be non-null because register dereferences it at once.
     */
    public static void install(Context context) {
        initializer = new CrashReportInitializer();
        initializer.register(context);
    }

    /**
     * 打开崩溃上报开关，这意味着任何报错信息到时会被发送到注册的崩溃上报服务
     */
    private void enableCrashReport() {
        CrashLog.debug(LOG_TAG, StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("")); //$NON-NLS-1$

        // Every setter runs on the shared singleton before start, so start sees the full
        // configuration; the reporter gets the application context rather than the context passed
        // to install.
        CrashReporter reporter = CrashReporter.getInstance();

        reporter.setReportUri(getReportUri());
        reporter.setInteractionMode(getInteractionMode());
        reporter.setNotificationConfig(buildNotificationConfig());
        reporter.setApplicationContext(context.getApplicationContext());

        // Then we want to catch any unhandled exception
        reporter.start();
    }

    /**
     * 获取日志上报的服务地址
     * @return 服务地址
     */
    public Uri getReportUri() {
        // The URI is a decoded prefix, the value of getServerUrl and a decoded suffix, joined in
        // that order, so overriding getServerUrl changes only the middle part.
        return Uri.parse(StringDecoder.decode("") + getServerUrl() + //$NON-NLS-1$
                StringDecoder.decode(""));
    }

    /**
     * 服务器URL的地址
     */
    public String getServerUrl() {
        return StringDecoder.decode(""); //$NON-NLS-1$
    }

    /**
     * 构建通知设置信息
     */
    public Bundle buildNotificationConfig() {
        // Each key maps to an int resource id: platform drawables for the two icons and this
        // package's string resources for the texts, so readers of the bundle must use getInt with
        // the same key constants.
        Bundle notificationConfig = new Bundle();
        notificationConfig.putInt(NOTIFICATION_ICON_KEY, android.R.drawable.stat_notify_error);
        notificationConfig.putInt(TICKER_TEXT_KEY, R.string.crash_notif_ticker_text);
        notificationConfig.putInt(TITLE_KEY, R.string.crash_notif_title);
        notificationConfig.putInt(TEXT_KEY, R.string.crash_notif_text);
        notificationConfig.putInt(DIALOG_ICON_KEY, android.R.drawable.ic_dialog_info);
        notificationConfig.putInt(DIALOG_TITLE_KEY, R.string.crash_dialog_title);
        notificationConfig.putInt(DIALOG_TEXT_KEY, R.string.crash_dialog_text);

        return notificationConfig;
    }

    /**
     * 获取交互选项，即选择如何进行崩溃上报，该方法可以被覆盖
     */
    ReportingInteractionMode getInteractionMode() {
        // Default mode passed to the reporter by enableCrashReport; being package-private, it can
        // be overridden only by a subclass in this package.
        return ReportingInteractionMode.NOTIFICATION;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Other keys are ignored, so only the enabled entry can start or stop reporting.
        if (ENABLED_PREF_KEY.equals(key)) {
            Boolean enableCrashReport = Boolean.FALSE;
            try {
                // Reads through the stored preferences field rather than the sharedPreferences
                // argument; a read failure keeps FALSE and leads to stop().
                enableCrashReport = preferences.getBoolean(ENABLED_PREF_KEY, true);
            }
            catch (Exception e) { /* no-op */ }

            if (enableCrashReport) {
                // Enable CrashReport
                enableCrashReport();
            }
            else {
                // Disable CrashReport
                CrashReporter.getInstance().stop();
            }
        }
    }

    /**
     * Key相关信息，用于展示提醒信息的值
     */
    public static final String
                NOTIFICATION_ICON_KEY = StringDecoder.decode(""),
                TICKER_TEXT_KEY = StringDecoder.decode(""),
                TITLE_KEY = StringDecoder.decode(""),
                TEXT_KEY = StringDecoder.decode(""),
                DIALOG_ICON_KEY = StringDecoder.decode(""),
                DIALOG_TITLE_KEY = StringDecoder.decode(""),
                DIALOG_TEXT_KEY = StringDecoder.decode(""),
                EXTRA_KEY_A = StringDecoder.decode(""),
                EXTRA_KEY_B = StringDecoder.decode(""),
                EXTRA_KEY_C = StringDecoder.decode("")
                ;
}
