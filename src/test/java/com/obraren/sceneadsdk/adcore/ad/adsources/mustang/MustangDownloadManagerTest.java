/*
 * Drives one plan download end to end: a mock server serves the bytes, the manager writes them to
 * the path AdDownloadManager derives from the URL, and an installer view intent is started. It
 * then checks that the manager keeps the download keyed by its URL until a broadcast for the
 * plan's package arrives, after which that map is empty. The server and the download host are
 * started before each test and stopped after it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.step_obraren.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import testsupport.AppHost;
import testsupport.DownloadHost;

@RunWith(RobolectricTestRunner.class)
public class MustangDownloadManagerTest extends AppHost {

    private final MockWebServer server = new MockWebServer();
    private final DownloadHost host = new DownloadHost();

    @Before
    public void setUp() throws Exception {
        server.start();
        host.start(app);
    }

    @After
    public void tearDown() throws Exception {
        // The host is stopped before the server, the reverse of the start order.
        host.stop();
        server.shutdown();
    }

    @Test
    public void downloadsThePlansApkHandsItToTheInstallerAndTheInstallReceiverReportsTheInstall() throws Exception {
        byte[] apk = "plan apk".getBytes("UTF-8");
        server.setDispatcher(DownloadHost.serving(apk));
        String url = server.url("/plan.apk").toString();
        CommonAdDownloadInfo info = new CommonAdDownloadInfo();
        info.setDownloadUrl(url);
        info.setAppName("Plan");
        info.setPackageName("com.example.plan");
        info.setNeedNotify(true);
        AdPlanDto plan = new AdPlanDto();
        plan.setCommonAdDownloadInfo(info);
        File file = new File(AdDownloadManager.getDownloadPath(url));

        MustangDownloadManager manager = MustangDownloadManager.getInstance(app);
        manager.download(plan);
        // Exactly one toast is expected right after the call, before the file has been written.
        assertEquals(1, ShadowToast.shownToastCount());
        // The download runs off the test thread; the installer activity being started is the
        // signal that the file is complete.
        DownloadHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertNotNull(installer.getData());

        // the system's package-added broadcast (its action and scheme are hidden in the code, so empty here)
        Map<String, ?> beans = ReflectionHelpers.getField(manager, "downloadBeans");
        // The entry must still be there before the broadcast, so the final empty check proves that
        // the receiver removed it.
        assertTrue(beans.containsKey(url));
        app.sendBroadcast(new Intent(StringDecoder.decode(""))
                .setData(Uri.fromParts(StringDecoder.decode(""), "com.example.plan", null)));
        // The receiver runs on the main looper, so that looper is drained before the map is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beans.isEmpty());
    }
}
