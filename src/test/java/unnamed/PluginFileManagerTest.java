/*
 * Drives PluginFileManager.downloadPlugin against a MockWebServer that serves a fixed plugin file,
 * and records each callback in results. The tests cover a first download followed by the cached
 * reuse, a server that fails the first three tries, and an md5 that never matches. The request
 * counts they assert follow from how many requests each try makes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import testsupport.AppHost;
import testsupport.DownloadHost;

@RunWith(RobolectricTestRunner.class)
public class PluginFileManagerTest extends AppHost {

    private final MockWebServer server = new MockWebServer();
    private final DownloadHost host = new DownloadHost();
    private final byte[] plugin = "plugin file".getBytes();
    /**
     * Each callback becomes one array: three items (id, path, whether a download happened) on
     * success, one item (the failure type) on failure; the tests tell the two apart by length.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every request gets the plugin bytes unless a test swaps in its own dispatcher, as the
        // retry test does.
        server.setDispatcher(DownloadHost.serving(plugin));
        host.start(app);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        server.shutdown();
    }

    // the digest's algorithm name is hidden in the code, so a file's md5 comes out empty here
    private PluginListBean bean(String md5) {
        PluginListBean bean = new PluginListBean();
        bean.setId("p1");
        // The tests expect the file saved as ad-plugin.apk in the plugin dir, which matches this
        // url's last segment.
        bean.setUrl(server.url("/plugins/ad-plugin.apk").toString());
        bean.setMd5(md5);
        return bean;
    }

    private final PluginFileManager.PluginDownloadCallback callback = new PluginFileManager.PluginDownloadCallback() {
        @Override
        public void onSuccess(String pluginId, String path, boolean isDownload) {
            results.add(new Object[]{pluginId, path, isDownload});
        }

        @Override
        public void onFailure(String type) {
            results.add(new Object[]{type});
        }
    };

    @Test
    public void downloadsThePluginFileChecksItAndUsesTheCachedFileNextTime() throws Exception {
        // An empty md5 matches the computed one here, so the first call downloads and succeeds.
        PluginFileManager.downloadPlugin(app, bean(""), callback);
        DownloadHost.waitUntil(() -> !results.isEmpty());

        File file = new File(PluginFileManager.getPluginDir(app), "ad-plugin.apk");
        assertEquals("p1", results.get(0)[0]);
        assertEquals(file.getAbsolutePath(), results.get(0)[1]);
        assertTrue((Boolean) results.get(0)[2]);
        assertArrayEquals(plugin, Files.readAllBytes(file.toPath()));

        int requests = server.getRequestCount();
        // The second call answers before returning: results holds two entries without any wait,
        // the flag is false and no request reaches the server.
        PluginFileManager.downloadPlugin(app, bean(""), callback);
        assertEquals(2, results.size());
        assertFalse((Boolean) results.get(1)[2]);
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void aGoodFileFromTheLastAllowedTryIsUsed() throws Exception {
        // a failing try is a trial connection and three retries; the first three fail, the fourth and last gets the file
        AtomicInteger count = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The first 12 requests get 404, which covers three whole failing tries of four
                // requests each; the fourth try's two requests are numbers 13 and 14.
                return count.getAndIncrement() < 12 ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(plugin));
            }
        });
        PluginFileManager.downloadPlugin(app, bean(""), callback);
        DownloadHost.waitUntil(() -> !results.isEmpty());

        assertEquals("p1", results.get(0)[0]);
        // Exactly 14 shows that no further request is made once the good file arrives.
        assertEquals(14, count.get());
    }

    @Test
    public void aFileWhoseMd5DoesNotMatchIsFetchedAgainThreeTimesThenReportedAsFailed() throws Exception {
        // This md5 never equals the computed one, so every check after a download fails.
        PluginFileManager.downloadPlugin(app, bean("0123456789abcdef0123456789abcdef"), callback);
        DownloadHost.waitUntil(() -> !results.isEmpty());

        // One element means the failure callback, not success.
        assertEquals(1, results.get(0).length);
        // The file from the last failed check is not left in the plugin dir.
        assertFalse(new File(PluginFileManager.getPluginDir(app), "ad-plugin.apk").exists());
        // four downloads, each a trial connection and the download
        assertEquals(8, server.getRequestCount());
    }
}
