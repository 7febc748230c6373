package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obraren.sceneadsdk.adcore.core.JsCallbackHelper;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's web page registers its JS interface; the page's call reaches JsActionDispatcher on the main thread.
 * Every action name in the dispatcher is an empty hidden string, so a named action matches none of its branches
 * and (as the code says for an unknown action) nothing happens.
 */
@RunWith(RobolectricTestRunner.class)
public class JsActionDispatcherTest {

    public static class EventRecorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    @After
    public void forgetPage() {
        JsCallbackHelper.setWebView(null);
    }

    @Test
    public void pageCallReachesTheDispatcherAndAnActionOfNoKnownNameChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("", "http://127.0.0.1/page");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://127.0.0.1/page", shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertSame(webView, JsCallbackHelper.getWebView());
        shadowOf(Looper.getMainLooper()).idle();

        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            // the page's script calls the bridge that the WebView exposes
            Object bridge = shadowWebView.getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
            call.setAccessible(true);
            JSONObject action = new JSONObject().put("", "someAction").put("x", new JSONObject());
            call.invoke(bridge, "dispatchAction", action.toString(), "onAnswer");

            // the interface hands the action to the main thread, where the dispatcher runs it
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(recorder);
        }

        assertTrue(recorder.events.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowWebView.getLastEvaluatedJavascript());
        assertEquals(0, shadowWebView.getReloadInvocations());
    }
}
