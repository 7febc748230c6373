/*
 * Exercises the RewardDownloadManager singleton inside the app host, with a DownloadHost started
 * and stopped around each test. The first test adds a task and expects the task observers to get
 * one list holding it. It then sends a broadcast naming the task's package and expects the
 * listener to get the task, status 1, one toast and a pending statistics row. The second test puts
 * a real activity on the lifecycle tracker and posts foreground events. It expects a TaskDialog
 * for a task at status -2 on the first two events and none on the third. setUp saves the tracker's
 * static activity and tearDown restores it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.statistics.cache.repository.StatDatabaseHolder;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import testsupport.DownloadHost;
import testsupport.StatBackend;

@RunWith(RobolectricTestRunner.class)
public class RewardDownloadManagerTest extends AppHost {

    /**
     * The tracker is loaded by name through the test's class loader so that its static
     * currentActivity can be read and written with ReflectionHelpers.
     */
    private static final Class<?> TRACKER =
            ReflectionHelpers.loadClass(RewardDownloadManagerTest.class.getClassLoader(),
                    "com.obraren.sceneadsdk.adcore.core.ActivityLifecycleTracker");

    private final DownloadHost host = new DownloadHost();
    private Object topActivity;

    @Before
    public void setUp() {
        host.start(app);
        // Saved so tearDown can restore it; the second test overwrites it with its own activity,
        // which would otherwise stay current for later tests.
        topActivity = ReflectionHelpers.getStaticField(TRACKER, "currentActivity");
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(TRACKER, "currentActivity", topActivity);
        host.stop();
    }

    @Test
    public void anAddedTaskReachesTheObserversAndTheInstallReceiverMarksItInstalled() throws Exception {
        RewardDownloadManager manager = RewardDownloadManager.getInstance();
        List<List<DownloadItem>> lists = new ArrayList<>();
        List<DownloadItem> finished = new ArrayList<>();
        manager.addTaskObserver(lists::add);
        manager.addListener(finished::add);
        Item item = new Item("com.example.reward");

        manager.addTask(item);
        // The observer list is checked only after the main looper is idled, so anything the
        // manager posted to it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lists.size());
        assertSame(item, lists.get(0).get(0));

        // the system's package-added broadcast (its action and scheme are hidden in the code, so empty here)
        app.sendBroadcast(new Intent(StringDecoder.decode(""))
                .setData(Uri.fromParts(StringDecoder.decode(""), "com.example.reward", null)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished.size());
        assertSame(item, finished.get(0));
        // The item starts at the default 0; 1 is the status the install broadcast is expected to
        // set.
        assertEquals(1, item.getStatus());
        assertEquals(1, ShadowToast.shownToastCount());
        // the new state goes out as a statistics event
        DownloadHost.waitUntil(() -> pendingStats() >= 1);
    }

    /**
     * Counts pending rows through StatBackend.offMain and rethrows any exception as an
     * AssertionError, so the waitUntil lambda above needs no try block.
     */
    private static int pendingStats() {
        try {
            return StatBackend.offMain(() -> StatDatabaseHolder.getStatDao().countPending());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTaskWaitingForInstallBringsTheTaskDialogOnForegroundAtMostTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(TRACKER, "currentActivity", new WeakReference<>(activity));
        RewardDownloadManager manager = RewardDownloadManager.getInstance();
        Item item = new Item("com.example.waiting");
        // -2 is the status this test uses for a task waiting for install; it is set before addTask
        // so the manager sees it from the start.
        item.setStatus(-2);
        manager.addTask(item);

        for (int i = 0; i < 2; i++) {
            // Resetting before each event makes getLatestDialog report only a dialog shown for
            // this event. Dismissing the dialog leaves nothing showing before the next event.
            ShadowDialog.reset();
            EventBus.getDefault().post(new NotifyChangeForegroundEvent(1));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof TaskDialog);
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // The third foreground event must show nothing, which caps the dialog at two showings for
        // this task.
        ShadowDialog.reset();
        EventBus.getDefault().post(new NotifyChangeForegroundEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Minimal DownloadItem: both package getters return the same name, the icon is null, and
     * status is a plain field the manager can read and write.
     */
    private static final class Item implements DownloadItem<Object> {
        private final String packageName;
        private int status;

        Item(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String getSourceType() {
            return StringDecoder.decode("");
        }

        @Override
        public String getAppIcon() {
            return null;
        }

        @Override
        public String getAppName() {
            return "Reward";
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String getPackage() {
            return packageName;
        }
    }
}
