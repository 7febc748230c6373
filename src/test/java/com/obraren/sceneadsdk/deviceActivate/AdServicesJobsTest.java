package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationManager;
import com.obraren.sceneadsdk.deviceActivate.operation.AppStopOperationActivity;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.AdBackend;

/** The ad SDK's services: launch chain, privacy dialog, device activation and operation notices, against a local backend. */
@RunWith(RobolectricTestRunner.class)
public class AdServicesJobsTest {

    /** The host's main page for the launch chain. */
    public static class MainPage extends Activity {
    }

    private final AdBackend backend = new AdBackend();
    private Application app;

    @Before
    public void startSdk() throws Exception {
        // the SDK's managers are process singletons: each test starts a fresh process state
        for (Object[] f : new Object[][]{{PrivacyController.class, "instance"}, {DeviceActivateManager.class, "sInstance"},
                {AppOperationManager.class, "instance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        backend.start();
        backend.answer("{}");
        app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        params.setChannel("1");
        params.setPrdid("1");
        params.setNeedInitOaid(false);
        params.setMainActivityClass(MainPage.class);
        params.setEnableInnerAttribution(true);
        params.setPrivacyMode(1);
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

    private static void waitForSignIn() throws InterruptedException {
        waitUntil(() -> ModuleService.getService(IUserService.class).getWxUserInfo() != null);
    }

    @Test
    public void launchChainHandsOnUntilTheMatchingHandlerOpensItsPage() {
        shadowOf(app).clearNextStartedActivities();
        SceneAdSdk.startLaunchActivity(app, "{\"other\":\"x\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        // the main-page handler's keys are the code's own (pass-through) strings
        SceneAdSdk.startLaunchActivity(app, "{\"TUFGUQ==\":\"VVlDWlddalpSUFY=\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainPage.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void privacyDialogShowsAndAgreeingStoresTheFlag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        PrivacyAgreementListener listener = new PrivacyAgreementListener() {
            @Override
            public void onAgree() {
                events.add("agree");
            }

            @Override
            public void onReject(int step) {
                events.add("reject" + step);
            }
        };
        // signed in (the SDK's own sign-in at its start) and in the foreground
        waitForSignIn();
        DeviceActivateManager.getInstance().requestActivateOnUiThread(3);
        shadowOf(Looper.getMainLooper()).idle();
        SceneAdSdk.loginWithCallback(activity, listener);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("agree"));

        // a fresh controller reads the stored flag and agrees at once
        java.lang.reflect.Field field = PrivacyController.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        events.clear();
        PrivacyController.getInstance().checkAndShowPrivacy(activity, listener);
        assertEquals("[agree]", events.toString());
    }

    @Test
    public void activationRequestCallsTheListenerAndItsNoticeOpensTheServiceStopPage() throws Exception {
        backend.answer("{\"activityChannel\":\"ch9\",\"isNatureChannel\":false,\"isShowNotice\":true}");
        List<DeviceActivateBean> results = new ArrayList<>();
        List<Boolean> operations = new ArrayList<>();
        shadowOf(app).clearNextStartedActivities();
        // the operation request waits for the activation answer
        AppOperationManager.getInstance().requestOperation(new com.obraren.sceneadsdk.deviceActivate.operation.OperationCallback() {
            @Override
            public void onResult(boolean success) {
                operations.add(success);
            }

            @Override
            public void onSkip() {
            }
        });
        DeviceActivateManager manager = DeviceActivateManager.getInstance();
        // the SDK's sign-in at its start tells the manager
        waitForSignIn();
        manager.requestActivateOnUiThread(1);
        manager.requestAttribution(3, results::add);
        waitUntil(() -> !results.isEmpty());

        assertEquals(200, results.get(0).code);
        assertEquals("ch9", results.get(0).activityChannel);
        assertTrue(backend.count("POST") >= 1);
        assertEquals("[true]", operations.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppStopOperationActivity.class.getName(), started.getComponent().getClassName());
    }
}
