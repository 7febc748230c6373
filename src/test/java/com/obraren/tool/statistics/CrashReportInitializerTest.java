/*
 * Installs CrashReportInitializer over a recording default handler and then hands it a crash
 * directly. The test checks that the earlier handler got the same throwable, that one file was
 * written under crash-reports in the files dir, and that one notification opens CrashReportDialog.
 * setUp saves the process-wide handler and tearDown stops CrashReporter and restores it, so later
 * tests get their own handler back.
 */
package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.obraren.tool.statistics.internal.crashreport.CrashReportDialog;
import com.obraren.tool.statistics.internal.crashreport.CrashReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class CrashReportInitializerTest {
    /**
     * Collects the throwables that reach the handler which was default before install.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Set before install, so install wraps this recorder and passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn.add(throwable));
    }

    @After
    public void tearDown() {
        // The reporter is stopped before the saved handler is restored.
        CrashReporter.getInstance().stop();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashIsSavedNoticedAndPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReportInitializer.install(app);

        RuntimeException crash = new IllegalStateException("boom");
        // The handler is called directly instead of throwing, so it runs synchronously and the
        // test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // the earlier handler still gets the crash
        assertEquals(1, passedOn.size());
        assertSame(crash, passedOn.get(0));
        // the report is kept with its stack trace
        File[] reports = new File(app.getFilesDir(), "crash-reports").listFiles();
        assertNotNull(reports);
        assertEquals(1, reports.length);
        // the notice: a notification whose tap opens the report dialog
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertNotNull(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
        // ShadowPendingIntent exposes the Intent saved inside the notification's content intent.
        ShadowPendingIntent tap = shadowOf(notifications.get(0).contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());
    }
}
