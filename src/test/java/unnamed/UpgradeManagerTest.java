package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.forceupgrade.R;
import com.obraren.tool.forceupgrade.dialog.CheckUpgradeDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private static final List<String> savedBlockedNames = new java.util.ArrayList<>();
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
    }

    /** The manager is a process-wide singleton: it forgets this test's activity, info and blocked-list change. */
    @After
    @SuppressWarnings("unchecked")
    public void tearDown() throws Exception {
        server.shutdown();
        // its bus observer stays registered for the process: later tests start from an empty bus
        Field channels = com.obraren.tool.core.bus.MessageBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((java.util.Map<?, ?>) channels.get(null)).clear();
        Object manager = managerWithVisibleActivity(null);
        for (String name : new String[]{"upgradeBean", "upgradeDialog"}) {
            Field field = UpgradeManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
        Field blocked = UpgradeManager.class.getDeclaredField("blockedActivityNames");
        blocked.setAccessible(true);
        ((List<String>) blocked.get(null)).addAll(savedBlockedNames);
    }

    @Test
    public void forcedUpgradeShowsTheDialogWithoutLater() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HyForceUpgradeProvider().preloadAd(app, null);
        Object manager = managerWithVisibleActivity(activity);

        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"url\":\"" + server.url("/app/stepaward.apk")
                + "\",\"maxVersion\":5,\"isNeedForceUpdate\":true,\"content\":\"fixes\"}}"));
        new HyForceUpgradeProvider().release();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (StringIndexOutOfBoundsException hiddenSeparator) {
                // after the dialog the download cuts the file name at the url's last separator, a hidden string
                // ("" in this build, whose last index is past the end): the download stops here on the JVM
            }
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(25);
        }
        assertTrue(dialog instanceof CheckUpgradeDialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_upgrade_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        Field bean = UpgradeManager.class.getDeclaredField("upgradeBean");
        bean.setAccessible(true);
        assertEquals(5, ((com.obraren.tool.forceupgrade.bean.UpgradeBean) bean.get(manager)).getMaxVersion());
    }

    /**
     * The dialog goes to the activity that the app bus reports resumed unless its name is on the blocked list;
     * the blocked names are hidden strings ("" in this build, which every name contains), so the test
     * empties the list and hands the manager its activity as the resume event would.
     */
    @SuppressWarnings("unchecked")
    private static Object managerWithVisibleActivity(Activity activity) throws Exception {
        Field blocked = UpgradeManager.class.getDeclaredField("blockedActivityNames");
        blocked.setAccessible(true);
        List<String> names = (List<String>) blocked.get(null);
        if (!names.isEmpty()) {
            savedBlockedNames.clear();
            savedBlockedNames.addAll(names);
        }
        names.clear();
        Method getInstance = UpgradeManager.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        Field current = UpgradeManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        current.set(manager, activity);
        return manager;
    }
}
