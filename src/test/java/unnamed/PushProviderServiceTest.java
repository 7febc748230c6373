package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHost;

/** The maker's push on an OPPO phone, started by the program's start from its group answer (PushModuleProvider). */
@RunWith(RobolectricTestRunner.class)
public class PushProviderServiceTest extends AppHost {

    /**
     * Lets the start's group request go out (at 5 s) on an OPPO phone, the push-id check's answer saying whether the
     * brand's own push is allowed (the success flag sits under the hidden key ""); returns the checks it made.
     */
    private long startOnAnOppoPhone(boolean allowed) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        toolAnswer = "{\"\":true,\"data\":{\"status\":" + allowed + "}}";
        long before = checks();
        runFor(Duration.ofSeconds(6));
        waitUntil(() -> checks() > before);
        return checks() - before;
    }

    private static long checks() {
        return requests.stream().filter(r -> r.getPath().equals("/push-service-api/api/pushId/checkCS")).count();
    }

    /** The program's config holds no OPPO app key (the start sets none): HeyTap's registration refuses it. */
    @Test
    public void anAllowedBrandsPushStartsHeytapWhichRefusesTheMissingAppKey() throws Exception {
        assertEquals(1, startOnAnOppoPhone(true));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // HeyTap's start made its notification channel, then registered without a key
        waitUntil(() -> notifications.getNotificationChannel(app.getPackageName()) != null);
        assertNull(app.getSharedPreferences("heytap_push", 0).getString("register_id", null));
    }

    @Test
    public void whenTheServerRefusesTheBrandsPushHeytapIsNotStarted() throws Exception {
        assertEquals(1, startOnAnOppoPhone(false));
        runFor(Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(notifications.getNotificationChannel(app.getPackageName()));
        assertNull(app.getSharedPreferences("heytap_push", 0).getString("register_id", null));
    }
}
