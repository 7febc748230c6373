package unnamed;

import static org.junit.Assert.assertEquals;

import com.obraren.content.novel.NovelParams;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

/** The novel content's user id: the caller's own, or with an automatic account the SDK's logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserIdResolverTest extends AppHost {

    @BeforeClass
    public static void answerTheLogin() {
        sdkData = "{\"userId\":\"u1\"}";
    }

    @Test
    public void automaticAccountTakesTheSdkUserOtherwiseTheGivenId() throws Exception {
        IUserService users = ModuleService.getService(IUserService.class);
        // the SDK logs in by its device header once its init completes at the launch
        waitUntil(() -> users.getWxUserInfo() != null);

        assertEquals("u1", UserIdResolver.resolveUserId(new NovelParams("reader", true)));
        assertEquals("reader", UserIdResolver.resolveUserId(new NovelParams("reader", false)));
    }
}
