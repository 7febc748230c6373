/*
 * Downloads 48 KiB from a mock server through the manager, waits for the listener's finished
 * callback, then checks the saved file byte for byte and that an install intent with the APK MIME
 * type was started. A failure is recorded as "failed" so the wait ends either way and the URL
 * assertion then catches it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;
import testsupport.AppHost;
import testsupport.DownloadHost;
import unnamed.DownloadListener;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadManagerTest extends AppHost {

    private final MockWebServer server = new MockWebServer();
    private final DownloadHost host = new DownloadHost();

    @Before
    public void setUp() throws Exception {
        server.start();
        host.start(app);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        server.shutdown();
    }

    @Test
    public void downloadWritesTheApkFromTheServerAndHandsItToTheInstaller() throws Exception {
        // Each byte is its index cut to 8 bits, so index 256 wraps to 0 and a dropped or shifted
        // chunk changes the comparison.
        byte[] apk = new byte[48 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.setDispatcher(DownloadHost.serving(apk));
        String url = server.url("/app.apk").toString();
        // Callbacks may arrive on the download thread, hence the thread-safe list.
        List<String> finished = new CopyOnWriteArrayList<>();
        AdDownloadManager manager = AdDownloadManager.getInstance(app);
        manager.addListener(new DownloadListener() {
            @Override
            public void onDownloadPending(String u) {
            }

            @Override
            public void onDownloadProgress(String u, int percent, int speed) {
            }

            @Override
            public void onDownloadPaused(String u) {
            }

            @Override
            public void onDownloadFinished(String u) {
                finished.add(u);
            }

            @Override
            public void onDownloadFailed(String u) {
                finished.add("failed");
            }
        });

        manager.download(url, "App", true);
        DownloadHost.waitUntil(() -> !finished.isEmpty());

        // Only the first entry is checked, so a failure reported before the finish shows up here
        // as "failed".
        assertEquals(url, finished.get(0));
        assertArrayEquals(apk, Files.readAllBytes(new File(AdDownloadManager.getDownloadPath(url)).toPath()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
