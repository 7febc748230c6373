/*
 * Static helpers for the in-app web page. navigate routes to it through ARouter with a title, a
 * url and a hide-bar flag. openDefaultPage calls navigate with an empty title, a hidden bar and a
 * fixed url.
 */
package com.quavafen.stepaward.business.web;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.JsCallbackHelper;
import com.obraren.step_obraren.StringDecoder;

public class WebRouter {

    public static void openDefaultPage() {
        navigate("", true,
                StringDecoder.decode(""));
    }

    public static void navigate(String title, boolean isHideBar, String url) {
        ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), title)
                .withString(StringDecoder.decode(""), url)
                .withBoolean(StringDecoder.decode(""), isHideBar)
                .navigation();
    }

    /** 重新加载当前网页 */
    public static void reload() {
        WebView webView = JsCallbackHelper.getWebView();
        if (webView != null) {
            // Posting runs the reload on the view's own message queue.
            webView.post(webView::reload);
        }
    }


}
