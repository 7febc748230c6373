/*
 * Installs itself as the process-wide default uncaught-exception handler and writes each crash as
 * a text report into a directory under the app's files dir. In NOTIFICATION mode it also posts a
 * notification whose tap opens CrashReportDialog. setApplicationContext and the other setters must
 * run before start, because buildReport, saveReport and notifySendReport all read context and
 * notificationConfig. Reports stay on disk until sendPendingReports posts them to reportUri on a
 * background thread or deletePendingReports removes them; getPendingReports is the lookup behind
 * the start check, sending and deleting. After saving, the crash is passed on to the handler that
 * was installed before start.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.obraren.tool.statistics.CrashReportInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 崩溃上报器：作为默认的未捕获异常处理器，把崩溃报告存到应用目录，
 * 按交互方式发出通知；用户在通知打开的对话框里确认后，把报告上报到上报地址
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * One fixed id is used for both posting and cancelling, so a new crash notification replaces
     * the previous one instead of stacking, however many reports are pending.
     */
    static final int NOTIFICATION_ID = 0xCA5;
    private static final String CHANNEL_ID = "crash_report";
    private static final String REPORTS_DIR = "crash-reports";
    private static final String REPORT_SUFFIX = ".stacktrace";

    private static CrashReporter instance;

    /**
     * The handler found when start first ran; uncaughtException forwards to it and stop puts it
     * back.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean started;
    private Context context;
    private Uri reportUri;
    private ReportingInteractionMode interactionMode = ReportingInteractionMode.NOTIFICATION;
    /**
     * Holds resource ids read with getInt under the CrashReportInitializer keys; Bundle.getInt
     * gives 0 for a key that is absent.
     */
    private Bundle notificationConfig = new Bundle();

    /**
     * Created lazily under the class lock, so every caller gets the same object and shares its
     * settings.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setNotificationConfig(Bundle notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    Bundle getNotificationConfig() {
        return notificationConfig;
    }

    /**
     * 接管未捕获异常；上次运行留下未上报的报告时再次通知
     */
    public synchronized void start() {
        // The started flag stops a second start from capturing this object as its own previous
        // handler, which would make uncaughtException call itself.
        if (!started) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            started = true;
        }
        // This check runs on every start, even when already started, so reports left by a crash in
        // an earlier run are announced again.
        if (interactionMode == ReportingInteractionMode.NOTIFICATION && getPendingReports().length > 0) {
            notifySendReport();
        }
    }

    /**
     * 交还未捕获异常的处理
     */
    public synchronized void stop() {
        // The old handler is restored only if nothing has replaced this one since; otherwise the
        // newer handler stays. started is cleared either way, so a later start captures the
        // current handler afresh.
        if (started && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        started = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while building, saving or notifying is logged and swallowed, so the crash
        // still reaches the previous handler below.
        try {
            saveReport(buildReport(thread, throwable));
            if (interactionMode == ReportingInteractionMode.NOTIFICATION) {
                notifySendReport();
            }
        } catch (Exception e) {
            CrashLog.error(CrashReportInitializer.LOG_TAG, "crash report not saved", e);
        }
        // With no earlier handler the method simply returns after saving.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private String buildReport(Thread thread, Throwable throwable) {
        StringBuilder report = new StringBuilder();
        report.append("package: ").append(context.getPackageName()).append('\n');
        try {
            // If the package lookup throws, the report just has no version line.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception e) {
            // version unknown
        }
        report.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        // Recorded as raw milliseconds since the epoch, not formatted.
        report.append("time: ").append(System.currentTimeMillis()).append('\n');
        report.append("thread: ").append(thread.getName()).append('\n');
        String memory = new MemoryInfoCollector(context).describeMemory();
        if (memory != null) {
            report.append("memory: ").append(memory).append('\n');
        }
        report.append(CrashLog.getStackTraceString(throwable));
        return report.toString();
    }

    private void saveReport(String report) throws IOException {
        File dir = new File(context.getFilesDir(), REPORTS_DIR);
        // mkdirs runs only when the directory is missing; if it fails, the save aborts with an
        // IOException that uncaughtException logs.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no report directory " + dir);
        }
        // The file is named with the current millisecond plus the suffix that getPendingReports
        // filters on; files in the directory without the suffix are ignored.
        File file = new File(dir, System.currentTimeMillis() + REPORT_SUFFIX);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        }
    }

    File[] getPendingReports() {
        if (context == null) {
            return new File[0];
        }
        // listFiles returns null when the directory does not exist yet, for example before the
        // first crash, and that is mapped to an empty array.
        File[] files = new File(context.getFilesDir(), REPORTS_DIR).listFiles((dir, name) -> name.endsWith(REPORT_SUFFIX));
        return files == null ? new File[0] : files;
    }

    /**
     * 发出崩溃通知，图标和文字取自通知设置，点开后是确认上报的对话框
     */
    private void notifySendReport() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must name a channel; the channel is named with
            // the title text, and creating an id that already exists again is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getText(notificationConfig.getInt(CrashReportInitializer.TITLE_KEY)),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, CrashReportDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent that each call updates;
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder
                .setSmallIcon(notificationConfig.getInt(CrashReportInitializer.NOTIFICATION_ICON_KEY))
                .setTicker(context.getText(notificationConfig.getInt(CrashReportInitializer.TICKER_TEXT_KEY)))
                .setContentTitle(context.getText(notificationConfig.getInt(CrashReportInitializer.TITLE_KEY)))
                .setContentText(context.getText(notificationConfig.getInt(CrashReportInitializer.TEXT_KEY)))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    void cancelNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 在后台线程把未上报的报告逐个 POST 到上报地址，上报成功的删除
     */
    void sendPendingReports() {
        // The files and the address are captured on the calling thread, so a later setReportUri or
        // a new report does not change this batch.
        final File[] reports = getPendingReports();
        final Uri uri = reportUri;
        new Thread(() -> {
            for (File report : reports) {
                try {
                    // Only a 2xx reply deletes the file; any other reply or an exception leaves it
                    // pending for a later send. Each report is tried on its own, so one failure
                    // does not stop the rest.
                    if (post(uri, report)) {
                        report.delete();
                    }
                } catch (Exception e) {
                    CrashLog.error(CrashReportInitializer.LOG_TAG, "crash report not sent: " + report.getName(), e);
                }
            }
        }, "crash-report-sender").start();
    }

    void deletePendingReports() {
        for (File report : getPendingReports()) {
            report.delete();
        }
    }

    private static boolean post(Uri uri, File report) throws IOException {
        byte[] body;
        try (InputStream in = new FileInputStream(report)) {
            // The buffer is sized from the file length; read may return fewer bytes than asked, so
            // the loop continues until the buffer is full or the stream ends.
            body = new byte[(int) report.length()];
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(uri)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // A fixed length lets the connection send Content-Length and stream the body without
            // buffering it.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // For example, 200 or 204 count as sent; 302, 400 or 500 do not.
            return code >= 200 && code < 300;
        } finally {
            // Runs in finally, so the connection is released even when the write or the response
            // read throws.
            connection.disconnect();
        }
    }
}
