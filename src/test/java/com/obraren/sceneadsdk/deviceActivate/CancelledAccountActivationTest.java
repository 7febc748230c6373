package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

/** The activation answer of a cancelled account, in a process of its own (the SDK activates once a day). */
@RunWith(RobolectricTestRunner.class)
public class CancelledAccountActivationTest extends AppHost {

    @Test
    public void activationAnswerOfACancelledAccountOpensTheLogoutHintPage() throws Exception {
        Intent started = AdServicesJobsTest.operationPageAfterActivation(app, "{\"isCancelAccount\":true}", new ArrayList<>());

        assertEquals(LogoutHintActivity.class.getName(), started.getComponent().getClassName());
    }
}
