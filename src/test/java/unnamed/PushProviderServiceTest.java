package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.blankj.utilcode.util.Utils;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushProviderServiceTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The app's launch config holds no OPPO app key (the start sets none): HeyTap's registration refuses it, and no push
     * id is posted.
     */
    @Test
    public void oppoPhoneAllowedItsBrandsPushStartsHeytapWhichRefusesTheMissingAppKey() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        // the server says the device's own push service is allowed (its answer's success flag and fields sit under
        // the hidden key "")
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":\"{\\\"status\\\":true}\"}"));
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // on a device utilcode's own content provider does this before the Application starts
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());

        IPushProvider push = ARouter.getInstance().navigation(IPushProvider.class);
        assertNotNull(push);
        push.initPush(app);

        assertEquals("/push-service-api/api/pushId/checkCS", takeRequest().getPath());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && notifications.getNotificationChannel(app.getPackageName()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // HeyTap's start made its notification channel, then registered without a key
        assertNotNull(notifications.getNotificationChannel(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, app.getSharedPreferences("heytap_push", 0).getString("register_id", null));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void whenTheServerRefusesTheBrandsPushItDoesNotRegisterAndNoIdIsPosted() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":\"{\\\"status\\\":false}\"}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());

        IPushProvider push = ARouter.getInstance().navigation(IPushProvider.class);
        push.initPush(app);

        assertEquals("/push-service-api/api/pushId/checkCS", takeRequest().getPath());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Getui is started instead of the brand's push: HeyTap gave no register id and nothing was posted
        assertEquals(null, app.getSharedPreferences("heytap_push", 0).getString("register_id", null));
        assertEquals(1, server.getRequestCount());
    }

    private RecordedRequest takeRequest() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("no request reached the server");
    }
}
