/*
 * Fills the screen with a bridge-enabled web view and loads the address taken from the starting
 * intent. The back key walks the page history before closing the activity.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obraren.sceneadsdk.base.common.BaseWebInterface;
import com.obraren.step_obraren.StringDecoder;

import wendu.dsbridge.DWebView;

/**
 * 通用网页页: 打开启动参数中的地址
 */
public class CommonWebViewActivity extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DWebView dWebView = new DWebView(this);
        WebViewHelper.initWebView(this, dWebView, false);
        // The JS object is registered before loadUrl, so the page can reach it from its first
        // load.
        dWebView.addJavascriptObject(new BaseWebInterface(this, dWebView), null);
        webView = dWebView;
        setContentView(webView);
        String url = getIntent().getStringExtra(StringDecoder.decode(""));
        // A missing or empty address leaves the page blank instead of failing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before super.onDestroy so its resources are released while
            // the activity still exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
