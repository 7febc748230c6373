package com.obraren.sceneadsdk.adcore.web.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import unnamed.NetResult;

/** The award request goes to the SDK's host (the app's setting, a local server) and hands the answer, or the server's refusal, back. */
@RunWith(RobolectricTestRunner.class)
public class AwardNetControllerTest extends AppHost {

    private static NetResult<Award> request() throws InterruptedException {
        List<NetResult<Award>> results = new ArrayList<>();
        int before = requests.size();
        new AwardNetController(RuntimeEnvironment.getApplication()).requestAward(results::add);
        waitUntil(() -> !results.isEmpty());
        assertTrue(requests.size() > before);
        return results.get(0);
    }

    @Test
    public void awardAnswerComesBackAsTheAward() throws Exception {
        sdkData = "{}";
        NetResult<Award> result = request();
        assertTrue(result.isSuccess());
        assertNotNull(result.getData());
    }

    @Test
    public void serverRefusalComesBackAsAFailureWithItsMessage() throws Exception {
        // the envelope's code and message keys are hidden (empty), so the data under that key is read as both
        sdkData = "5";
        NetResult<Award> result = request();
        assertFalse(result.isSuccess());
        assertEquals("5", result.getMessage());
    }
}
