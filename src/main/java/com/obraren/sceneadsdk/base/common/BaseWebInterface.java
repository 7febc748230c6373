/*
 * Bridges a web page and native code. The constructor registers the web view with JsCallbackHelper
 * for native-to-page callbacks, and dispatchAction moves each page request to the main thread.
 */
package com.obraren.sceneadsdk.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obraren.sceneadsdk.adcore.core.JsCallbackHelper;

import org.json.JSONObject;

import unnamed.JsActionDispatcher;

/**
 * 网页的 js 接口: 网页发来的 action 在主线程交给 {@link JsActionDispatcher}; 原生经 {@link JsCallbackHelper} 回调这个网页
 */
public class BaseWebInterface {

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseWebInterface(Context context, WebView webView) {
        this.context = context;
        JsCallbackHelper.setWebView(webView);
    }

    @JavascriptInterface
    public void dispatchAction(final JSONObject params) {
        // A null params is dropped without posting anything.
        if (params == null) {
            return;
        }
        mainHandler.post(() -> JsActionDispatcher.dispatchAction(context, params));
    }
}
