package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationManager;
import com.obraren.sceneadsdk.deviceActivate.operation.AppStopOperationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import com.quavafen.stepaward.module.main.MainActivity;
import unnamed.AppLaunchHandler;

/** The ad SDK's services: launch chain, device activation and operation notices, through the program's start. */
@RunWith(RobolectricTestRunner.class)
public class AdServicesJobsTest extends AppHost {

    @Test
    public void launchChainHandsOnUntilTheMatchingHandlerOpensItsPage() {
        shadowOf(app).clearNextStartedActivities();
        SceneAdSdk.startLaunchActivity(app, "{\"other\":\"x\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        // the main-page handler's keys are the code's own (pass-through) strings
        SceneAdSdk.startLaunchActivity(app, "{\"TUFGUQ==\":\"VVlDWlddalpSUFY=\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appJumpWithNoticeAsksToConfirmTheDownload() throws Exception {
        // the app-jump handler's jump type is hidden (it must be non-empty and equal to ""), so the chain never
        // reaches its download step: the test enters there
        assertFalse(new AppLaunchHandler().canHandle(app, "{\"\":\"app\"}"));
        CommonAdDownloadInfo info = new CommonAdDownloadInfo();
        info.setAppName("Step Plus");
        info.setDownloadUrl(server.url("/step-plus.apk").toString());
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

    /**
     * The operation that the start's activation answer asks for: returns the started page. The answer is set before the
     * launch (the SDK activates once a day: a process has one activation answer); the SDK asks for it after its sign-in,
     * and has it once the start's requests are done.
     */
    static Intent operationPage(Application app) throws InterruptedException {
        quietCount();
        List<Boolean> operations = new ArrayList<>();
        // a page that the manifest does not declare fails to start, as on a device
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        AppOperationManager.getInstance().requestOperation(new com.obraren.sceneadsdk.deviceActivate.operation.OperationCallback() {
            @Override
            public void onResult(boolean success) {
                operations.add(success);
            }

            @Override
            public void onSkip() {
            }
        });
        assertEquals("[true]", operations.toString());
        return shadowOf(app).getNextStartedActivity();
    }

    @BeforeClass
    public static void activationAnswer() {
        sdkData = "{\"activityChannel\":\"ch9\",\"isNatureChannel\":false,"
                + "\"isShowNotice\":true,\"noticeTitle\":\"Service ends\",\"noticeContent\":\"Closing on 1 May\"}";
    }

    @Test
    public void theStartsActivationAnswerIsKeptAndItsNoticeOpensTheServiceStopPage() throws Exception {
        assertEquals("ch9", DeviceActivateManager.getInstance().getActivityChannel());
        Intent started = operationPage(app);

        assertEquals(AppStopOperationActivity.class.getName(), started.getComponent().getClassName());
        // the page shows the notice that the server sent
        Activity page = Robolectric.buildActivity(AppStopOperationActivity.class, started).setup().get();
        ViewGroup texts = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Service ends", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Closing on 1 May", ((TextView) texts.getChildAt(1)).getText().toString());
    }
}
