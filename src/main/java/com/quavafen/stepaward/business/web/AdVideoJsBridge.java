/*
 * Handles a page request for a video ad: it reads one string from the message, routes to a page
 * that carries it, and stores the completion handler in WebCallbackHolder so the page is answered
 * later.
 */
package com.quavafen.stepaward.business.web;

import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 播放视频广告
 */
public class AdVideoJsBridge {

    @JavascriptInterface
    public void adVideo(JSONObject msg, CompletionHandler completionHandler) {
        try {
            // getString throws when the key is absent; the catch then skips both navigation and
            // registration of the handler.
            String data = msg.getString(StringDecoder.decode(""));

            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), data)
                    .navigation();

            // 登记h5的回调，稍后执行
            WebCallbackHolder.INSTANCE.setPendingCallback(new CompletionAction(completionHandler));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
