package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

/** The activation answer of a cancelled account, in a process of its own (the SDK activates once a day). */
@RunWith(RobolectricTestRunner.class)
public class CancelledAccountActivationTest extends AppHost {

    @BeforeClass
    public static void activationAnswer() {
        sdkData = "{\"isCancelAccount\":true}";
    }

    @Test
    public void theStartsActivationAnswerOfACancelledAccountOpensTheLogoutHintPage() throws Exception {
        Intent started = AdServicesJobsTest.operationPage(app);

        assertEquals(LogoutHintActivity.class.getName(), started.getComponent().getClassName());
    }
}
