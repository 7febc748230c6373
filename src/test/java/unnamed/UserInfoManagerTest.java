/*
 * Checks the SDK's user-account requests by what reaches the default EventBus and a request
 * listener. A Recorder subscriber is registered before each test and unregistered after it. The
 * after-step also clears UserInfoManager's static "instance" field by reflection, so each test's
 * getInstance call starts from a new manager. Each test sets sdkData before a call and then polls
 * with waitUntil, because the answers arrive asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppHost;

/** The ad SDK's user account: the user-info request and the first-coin award that the SDK's user service claims. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest extends AppHost {

    private final Recorder subscriber = new Recorder();
    /**
     * Aliases the subscriber's list, so the tests read the received events without going through
     * the Recorder.
     */
    private final List<UserEvent> events = subscriber.events;

    public static class Recorder {
        /**
         * EventBus's default mode delivers an event on the thread that posts it, which may not be
         * the test thread reading this list, so a copy-on-write list is used.
         */
        final List<UserEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onUserEvent(UserEvent event) {
            events.add(event);
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void stopListening() throws Exception {
        EventBus.getDefault().unregister(subscriber);
        // Reflection reaches the private static singleton field; setting it to null keeps one
        // test's manager and its state out of the next test.
        Field instance = UserInfoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstCoinClaimedThroughTheUserServiceShowsTheAward() throws Exception {
        // Robolectric's setup() takes the activity through create, start and resume, so one is in
        // the foreground before the award is claimed and its dialog is looked for.
        Robolectric.buildActivity(Activity.class).setup();
        sdkData = "{\"awardCoin\":50,\"awarDtime\":1}";

        ModuleService.getService(IUserService.class).addJddFirstCoin(new SceneAdPath("mine", "first"));
        // The claim posts two events: code 11, then code 12. Only the second carries the
        // UserInfoBean, whose awardCoin is the 50 set in sdkData.
        waitUntil(() -> events.size() == 2);

        assertEquals(11, events.get(0).getCode());
        assertEquals(12, events.get(1).getCode());
        assertEquals(50, ((UserInfoBean) events.get(1).getData()).getAwardCoin());
        // The dialog can appear after both events, so it is waited for separately. Its message is
        // the coin count as text, here "50".
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("50", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void userInfoRefreshAnswersTheListenerAndAFailedOneTellsWhy() throws Exception {
        List<Object> answers = new CopyOnWriteArrayList<>();
        ICommonRequestListener<UserInfoBean> listener = new ICommonRequestListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                answers.add(result);
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail");
            }
        };
        // With awardCoin 7 in the answer, onSuccess receives a bean whose getAwardCoin() is 7.
        sdkData = "{\"awardCoin\":7}";
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).refreshUserInfo(listener);
        waitUntil(() -> answers.size() == 1);
        assertEquals(7, ((UserInfoBean) answers.get(0)).getAwardCoin());

        // the server refuses: its code, under the hidden (empty) key, is not the success code
        sdkData = "5";
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).refreshUserInfo(listener);
        waitUntil(() -> answers.size() == 2);
        assertEquals("fail", answers.get(1));

        // the plain fetch posts the failure as an event
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserInfo();
        // fetchUserInfo takes no listener, so its outcome shows only as events: code 1 first, then
        // code 3 for the refused answer.
        waitUntil(() -> events.size() == 2);
        assertEquals(1, events.get(0).getCode());
        assertEquals(3, events.get(1).getCode());
        assertNotNull(answers.get(0));
    }
}
