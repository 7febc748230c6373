/*
 * Keeps one WebView in a static weak reference and runs JavaScript calls on it; each setWebView
 * call replaces the previous view.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 回调网页: 在当前网页(登记了 js 接口的 WebView)里调用 js 函数, 参数为 json
 */
public class JsCallbackHelper {

    /**
     * Weak, so the helper does not hold the view in memory; get() can return null once the view is
     * collected.
     */
    private static WeakReference<WebView> webViewRef;

    public static void setWebView(WebView webView) {
        webViewRef = webView == null ? null : new WeakReference<>(webView);
    }

    public static WebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    public static void callJs(String function, String json) {
        final WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        // For function cb and json {"a":1} the script is cb({"a":1}); json is inserted unchanged
        // and must already be a valid JS expression.
        final String script = function + "(" + json + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
