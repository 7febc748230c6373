package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AdBackend;

/** The SDK's WeChat account: login with WeChat binds the account; the user login is asked for once and kept. */
@RunWith(RobolectricTestRunner.class)
public class WxAccountManagerTest {

    private final AdBackend backend = new AdBackend();
    private Application app;

    @Before
    public void startSdk() throws Exception {
        backend.start();
        backend.answer("{\"userId\":\"u1\"}");
        app = RuntimeEnvironment.getApplication();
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

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void loginWithWeixinBindsTheAccountAndKeepsItsCreationTime() throws Exception {
        backend.answer("{\"userId\":\"u9\",\"bindWeixinFlag\":true,\"ctime\":1234}");
        WxAccountManager manager = new WxAccountManager(app);
        WxLoginResult wx = new WxLoginResult();
        wx.setOpenId("open-1");
        wx.setUnionId("union-1");
        WxLoginResult.UserInfo info = new WxLoginResult.UserInfo();
        info.setNickName("walker");
        wx.setUserInfo(info);

        List<WxUserLoginResult> results = new ArrayList<>();
        manager.loginWithWeixin(wx, results::add, error -> fail(error.toString()));
        waitUntil(() -> !results.isEmpty());

        assertEquals("u9", results.get(0).getUserId());
        assertTrue(manager.isBindWeixin());
        assertEquals(1234, manager.getCtime());
        // the creation time outlives the manager
        assertEquals(1234, new WxAccountManager(app).getCtime());
    }

    @Test
    public void userLoginIsRequestedOnceForEveryWaitingListenerAndThenKept() throws Exception {
        backend.answer("{\"userId\":\"u5\",\"bindAliFlag\":true}");
        WxAccountManager manager = new WxAccountManager(app);

        List<WxUserLoginResult> results = new ArrayList<>();
        manager.loadUserLogin(results::add, error -> fail(error.toString()));
        manager.loadUserLogin(results::add, error -> fail(error.toString()));
        waitUntil(() -> results.size() == 2);

        // one answer served both waiting listeners
        assertSame(results.get(0), results.get(1));
        assertEquals("u5", manager.getUserLoginResult().getUserId());
        assertTrue(manager.isBindAli());

        // later calls get the kept login at once
        manager.loadUserLogin(results::add, null);
        assertEquals(3, results.size());
        assertSame(results.get(0), results.get(2));
    }
}
