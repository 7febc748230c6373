package com.quavafen.stepaward.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.web.WebViewHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** The SDK's WebView set-up and the page bridges: DouYin jump answers the page, the pending page callback completes once. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {

    private static CompletionHandler<Object> recorder(List<Object> answers) {
        return new CompletionHandler<Object>() {
            @Override
            public void complete(Object value) {
                answers.add(value);
            }

            @Override
            public void complete() {
                answers.add("done");
            }
        };
    }

    @Test
    public void webViewSetUpAndBridgesAnswerThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWebView webView = new DWebView(activity);
        WebViewHelper.initWebView(activity, webView, false);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // an https page loads http images but no http scripts
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());

        // DouYin jump without a link answers the page at once; with one it opens the link
        List<Object> answers = new ArrayList<>();
        DouYinJsBridge douYin = new DouYinJsBridge(activity);
        douYin.jumpDouYin(new JSONObject(), recorder(answers));
        assertEquals(1, answers.size());
        assertEquals(0, new JSONObject((String) answers.get(0)).getInt(""));
        JSONObject link = new JSONObject();
        link.put("", "http://127.0.0.1/douyin");
        douYin.jumpDouYin(link, recorder(answers));
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // a page callback registered by a bridge completes once when the holder runs it
        answers.clear();
        WebCallbackHolder.INSTANCE.setPendingCallback(new CompletionAction(recorder(answers)));
        WebCallbackHolder.INSTANCE.invokePendingCallback();
        WebCallbackHolder.INSTANCE.invokePendingCallback();
        assertEquals("[done]", answers.toString());
    }
}
