/*
 * Two script entry points for the page. jumpDouYin reads a link from the message. When the message
 * or the link is missing, it replies with a small JSON object holding 0 under a decoded key.
 * Otherwise it starts an activity for the link, falls back to a fixed link, and shows a toast if
 * that also fails. jumpDouYinPage reads a title and routes to an in-app page with a boolean flag
 * set.
 */
package com.quavafen.stepaward.business.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 抖音跳转
 */
public class DouYinJsBridge {

    /**
     * Supplies the package manager and startActivity for jumpDouYin; jumpDouYinPage does not use
     * it.
     */
    protected Context context;

    public DouYinJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void jumpDouYin(JSONObject msg, CompletionHandler completionHandler) {

        LogUtils.e(StringDecoder.decode(""), StringDecoder.decode(""));

        JSONObject arg = new JSONObject();
        // A null message and an empty link end with the same reply, for example {key: 0}, and
        // return before any intent is built.
        if (msg == null) {
            try {
                arg.put(StringDecoder.decode(""), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            completionHandler.complete(arg.toString());
            return;
        }

        final String url = msg.optString(StringDecoder.decode(""));
        // optString returns an empty string for an absent key, so isEmpty covers both a missing
        // and a blank link.
        if (TextUtils.isEmpty(url)) {
            try {
                arg.put(StringDecoder.decode(""), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            completionHandler.complete(arg.toString());
        } else {

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(StringDecoder.decode(""));
            // resolveActivity checks for a handler first, so the primary intent is started without
            // a try block; only the fallback can throw ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 无法处理该链接时打开备用地址
                Uri uri = Uri.parse(StringDecoder.decode(""));
                Intent it = new Intent(StringDecoder.decode(""), uri);

                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * 进入抖音页面
     */
    @JavascriptInterface
    public void jumpDouYinPage(JSONObject msg, CompletionHandler completionHandler) {

        LogUtils.e(StringDecoder.decode(""), StringDecoder.decode(""));

        JSONObject arg = new JSONObject();
        if (msg == null) {
            try {
                arg.put(StringDecoder.decode(""), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        final String title = msg.optString(StringDecoder.decode(""));

        ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), title)
                .withBoolean(StringDecoder.decode(""), true)
                .navigation();
    }
}
