package com.obraren.sceneadsdk.adcore.web.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.AdBackend;
import unnamed.NetResult;

/** The award request goes to the SDK's host (a local server) and hands the answer, or the server's refusal, back. */
@RunWith(RobolectricTestRunner.class)
public class AwardNetControllerTest {

    private final AdBackend backend = new AdBackend();
    private SceneAdParams previousParams;

    @Before
    public void pointTheSdkAtTheLocalServer() throws Exception {
        backend.start();
        previousParams = SceneAdSdk.getAdParams();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        setAdParams(params);
    }

    @After
    public void putBack() throws Exception {
        setAdParams(previousParams);
        backend.shutdown();
    }

    private static void setAdParams(SceneAdParams params) throws Exception {
        Field field = SceneAdSdk.class.getDeclaredField("adParams");
        field.setAccessible(true);
        field.set(null, params);
    }

    private static NetResult<Award> request() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<NetResult<Award>> results = new ArrayList<>();
        new AwardNetController(app).requestAward(results::add);
        long end = System.currentTimeMillis() + 15000;
        while (results.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
        return results.get(0);
    }

    @Test
    public void awardAnswerComesBackAsTheAward() throws Exception {
        backend.answer("{}");
        NetResult<Award> result = request();
        assertTrue(result.isSuccess());
        assertNotNull(result.getData());
        assertEquals(1, backend.count("POST"));
    }

    @Test
    public void serverRefusalComesBackAsAFailureWithItsMessage() throws Exception {
        // the envelope's code and message keys are hidden (empty), so the data under that key is read as both
        backend.answer("5");
        NetResult<Award> result = request();
        assertFalse(result.isSuccess());
        assertEquals("5", result.getMessage());
    }
}
