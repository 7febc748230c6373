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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.AdBackend;
import unnamed.AppLaunchHandler;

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
    public void appJumpWithNoticeAsksToConfirmTheDownload() throws Exception {
        // the app-jump handler's jump type is hidden (it must be non-empty and equal to ""), so the chain never
        // reaches its download step: the test enters there
        assertFalse(new AppLaunchHandler().canHandle(app, "{\"\":\"app\"}"));
        CommonAdDownloadInfo info = new CommonAdDownloadInfo();
        info.setAppName("Step Plus");
        info.setDownloadUrl(backend.host() + "/step-plus.apk");
        info.setPackageName("com.example.stepplus");
        info.setNeedNotify(true);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).checkActivities(true);
        Method startDownload = AppLaunchHandler.class.getDeclaredMethod("startDownload", Context.class, CommonAdDownloadInfo.class);
        startDownload.setAccessible(true);
        startDownload.invoke(new AppLaunchHandler(), app, info);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmDownloadActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ConfirmDownloadActivity.class, started).setup();
        assertEquals("Step Plus", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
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

    /** Asks for the operation before activation, lets the local backend answer the activation, returns the started page. */
    private Intent operationPageAfterActivation(String answer, List<DeviceActivateBean> results) throws Exception {
        backend.answer(answer);
        List<Boolean> operations = new ArrayList<>();
        shadowOf(app).clearNextStartedActivities();
        // a page that the manifest does not declare fails to start, as on a device
        shadowOf(app).checkActivities(true);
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
        assertEquals("[true]", operations.toString());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void activationRequestCallsTheListenerAndItsNoticeOpensTheServiceStopPage() throws Exception {
        List<DeviceActivateBean> results = new ArrayList<>();
        Intent started = operationPageAfterActivation("{\"activityChannel\":\"ch9\",\"isNatureChannel\":false,"
                + "\"isShowNotice\":true,\"noticeTitle\":\"Service ends\",\"noticeContent\":\"Closing on 1 May\"}", results);

        assertEquals(200, results.get(0).code);
        assertEquals("ch9", results.get(0).activityChannel);
        assertTrue(backend.count("POST") >= 1);
        assertEquals(AppStopOperationActivity.class.getName(), started.getComponent().getClassName());
        // the page shows the notice that the server sent
        Activity page = Robolectric.buildActivity(AppStopOperationActivity.class, started).setup().get();
        ViewGroup texts = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Service ends", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Closing on 1 May", ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void activationAnswerOfACancelledAccountOpensTheLogoutHintPage() throws Exception {
        Intent started = operationPageAfterActivation("{\"isCancelAccount\":true}", new ArrayList<>());

        assertEquals(LogoutHintActivity.class.getName(), started.getComponent().getClassName());
    }
}
