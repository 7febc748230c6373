package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.content.novel.NovelParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AdBackend;

/** The novel content's user id: the caller's own, or with an automatic account the SDK's logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserIdResolverTest {

    private final AdBackend backend = new AdBackend();

    @Before
    public void startSdk() throws Exception {
        backend.start();
        backend.answer("{\"userId\":\"u1\"}");
        Application app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        params.setChannel("1");
        params.setPrdid("1");
        params.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, params);
        SceneAdSdk.initAdSdk(app, params);
    }

    @After
    public void stop() throws Exception {
        backend.shutdown();
    }

    @Test
    public void automaticAccountTakesTheSdkUserOtherwiseTheGivenId() throws Exception {
        IUserService users = ModuleService.getService(IUserService.class);
        // the SDK logs in by its device header when it starts
        long end = System.currentTimeMillis() + 15000;
        while (users.getWxUserInfo() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }

        assertEquals(users.getWxUserInfo().getUserId(), UserIdResolver.resolveUserId(new NovelParams("reader", true)));
        assertEquals("reader", UserIdResolver.resolveUserId(new NovelParams("reader", false)));
    }
}
