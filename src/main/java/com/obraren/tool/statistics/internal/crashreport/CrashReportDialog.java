/*
 * Activity that clears the crash notification and at once shows a dialog built from
 * CrashReporter's notification config, whose icon, title and message are resource ids. OK sends
 * the pending reports, cancel deletes them, and any dismissal finishes the activity.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obraren.tool.statistics.CrashReportInitializer;

/**
 * 崩溃通知点开后的对话框：确认则上报未上报的崩溃报告，取消则删除
 */
public class CrashReportDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter reporter = CrashReporter.getInstance();
        // The notification is removed before the choice is made, so closing the dialog with back
        // leaves the reports neither sent nor deleted.
        reporter.cancelNotification();
        Bundle config = reporter.getNotificationConfig();
        new AlertDialog.Builder(this)
                .setIcon(config.getInt(CrashReportInitializer.DIALOG_ICON_KEY))
                .setTitle(config.getInt(CrashReportInitializer.DIALOG_TITLE_KEY))
                .setMessage(config.getInt(CrashReportInitializer.DIALOG_TEXT_KEY))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> reporter.sendPendingReports())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> reporter.deletePendingReports())
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
