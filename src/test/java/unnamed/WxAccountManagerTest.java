/*
 * Checks WxAccountManager's two login paths against answers set in sdkData. loginWithWeixin sends
 * the WeChat open id, union id and nickname. Its result is returned to the callback and also sets
 * the manager's bind flag and creation time. A second manager built on the same application reads
 * that creation time back. loadUserLogin lets two callers that are both waiting share one answer,
 * then returns the kept result to later callers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppHost;

/** The SDK's WeChat account: login with WeChat binds the account; the user login is asked for once and kept. */
@RunWith(RobolectricTestRunner.class)
public class WxAccountManagerTest extends AppHost {

    @Test
    public void loginWithWeixinBindsTheAccountAndKeepsItsCreationTime() throws Exception {
        // The answer's userId, bindWeixinFlag and ctime come back as getUserId() "u9",
        // isBindWeixin() true and getCtime() 1234.
        sdkData = "{\"userId\":\"u9\",\"bindWeixinFlag\":true,\"ctime\":1234}";
        WxAccountManager manager = new WxAccountManager(RuntimeEnvironment.getApplication());
        WxLoginResult wx = new WxLoginResult();
        wx.setOpenId("open-1");
        wx.setUnionId("union-1");
        WxLoginResult.UserInfo info = new WxLoginResult.UserInfo();
        info.setNickName("walker");
        wx.setUserInfo(info);

        List<WxUserLoginResult> results = new ArrayList<>();
        // The error callback fails the test at once, so a refused login shows its error instead of
        // timing out in waitUntil.
        manager.loginWithWeixin(wx, results::add, error -> fail(error.toString()));
        waitUntil(() -> !results.isEmpty());

        assertEquals("u9", results.get(0).getUserId());
        assertTrue(manager.isBindWeixin());
        assertEquals(1234, manager.getCtime());
        // the creation time outlives the manager
        assertEquals(1234, new WxAccountManager(RuntimeEnvironment.getApplication()).getCtime());
    }

    @Test
    public void userLoginIsRequestedOnceForEveryWaitingListenerAndThenKept() throws Exception {
        sdkData = "{\"userId\":\"u5\",\"bindAliFlag\":true}";
        WxAccountManager manager = new WxAccountManager(RuntimeEnvironment.getApplication());

        List<WxUserLoginResult> results = new ArrayList<>();
        // Both calls go out before any answer arrives, so both listeners are waiting on the same
        // request.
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
