package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.operation.AppStopOperationActivity;
import com.quavafen.stepaward.module.lauch.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHost;

/** The first launch of a natural install, where the launch screen asks for the privacy agreement through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest extends AppHost {

    @BeforeClass
    public static void naturalInstall() {
        sdkData = "{\"activityChannel\":\"ch1\",\"isNatureChannel\":true}";
    }

    /** The test makes the launch itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    /**
     * The SDK asks the operation manager before its privacy dialog; the manager reads its stop-notice flag under a hidden
     * (empty) preference file and key, under which OaidManager saved its "reported" flag (true) at SceneAdSdk.preInit:
     * it opens the stop-service notice instead, though the server sent none, and the SDK's init waits.
     */
    @Test
    public void aNaturalInstallsFirstLaunchOpensTheStopNoticeInPlaceOfThePrivacyDialog() throws Exception {
        keepProcess();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(launch.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AppStopOperationActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(launch.isFinishing());
        assertFalse(SceneAdSdk.isSdkInitialized());
    }
}
