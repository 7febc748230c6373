/*
 * Static WebView setup and link handling shared by the web screens. setupWebView turns on scripts,
 * storage, zoom, file access and location access, registers the view in a weak list, and removes
 * some script interfaces on old releases. openExternalUrl decides whether a link stays in the view
 * or is handed to another app. evaluateScript runs a non-blank script on a bridge view. The weak
 * list is guarded by the class lock.
 */
package com.quavafen.stepaward.business.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.statistics.SensorsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import wendu.dsbridge.DWebView;

public class WebViewHelper {

    /**
     * Weak references, so registration does not keep a WebView alive; the list is created lazily
     * in addWebView and only touched under the class lock.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /** 判断scheme为特定值，需要额外做特殊处理 */
    private static boolean isSpecialScheme(String url) {
        // A null url counts as special, so this returns true for it.
        return (url == null || url.startsWith(StringDecoder.decode(""))
                || url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode("")));
    }

    /**
     * @param context
     * @param view             WebView widget that will hold the content of the web page.
     * @param isDebuggingModel If debugging is enabled, all WebView instances will be debuggable,
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView view, boolean isDebuggingModel) {
        if (view == null) {
            return;
        }

        // Debugging is a global switch for every WebView in the process, so the value from the
        // last call applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebuggingModel);
        }

        view.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = view.getSettings();
        if (webSettings == null) {
            return;
        }
        // 用于配置[WebView]的设置。调用[webview.getSettings()]返回应用于WebView的[WebSettings]对象
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过Javascript打开新的窗口

        webSettings.setAppCacheEnabled(true);// 启用应用程序缓存api
        webSettings.setDomStorageEnabled(true);// 开启DomStorage缓存  网页激活为防止localStorage、sessionStorage存储错误
        webSettings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 支持缩放

        webSettings.setBuiltInZoomControls(true);// 启用内置缩放机制
        webSettings.setDisplayZoomControls(false);// 隐藏+-按钮


        webSettings.setAllowFileAccess(true);// 允许加载内嵌文件
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式

        webSettings.setSupportMultipleWindows(false);//支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)。 默认为false
        webSettings.setDatabaseEnabled(true);// 启用数据库
        // Mode 0 is MODE_PRIVATE; getDir creates the directory if it does not exist yet.
        webSettings.setDatabasePath(context.getDir(StringDecoder.decode(""), 0).getPath());// 设置数据库路径
        webSettings.setGeolocationEnabled(true);// 启用地理定位

        // 记录到WebView列表
        addWebView(view);

        // 资源加载保护setMixedContentMode (Android 5.0以上[5.0])
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https页面只允许http的被动内容(图片等), 不允许http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // removeJsInterfaces only acts below API 17; on newer releases this call has no effect.
        removeJsInterfaces(view);

        SensorsTracker.showX5WebView(view);
    }

    /** url中是否包含特定关键字  */
    public static boolean containsSpecialKeyword(String url) {
        return url != null && (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")));
    }

    /*
     * 通过evaluateJavascript执行js脚本
     */
    public static void evaluateScript(DWebView webView, String scriptName) {
        try {
            // A null, empty or whitespace-only script is skipped; any exception thrown during
            // evaluation is printed and swallowed.
            if (webView != null && (scriptName != null && !TextUtils.isEmpty(scriptName.trim()))) {
                webView.evaluateJavascript(scriptName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加WebView  */
    public static void addWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        synchronized(WebViewHelper.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }

            // Dead and null entries are collected first and removed after the loop, because
            // removing while iterating would throw ConcurrentModificationException.
            ArrayList<WeakReference<WebView>> remove = new ArrayList<>();
            for (WeakReference<WebView> item: webViews) {
                if(item == null) {
                    remove.add(item);
                } else {
                    if(item.get() == null) {
                        remove.add(item);
                    } else if(item.get() == webView) {
                        // Returning here leaves dead entries in place when the view is already
                        // listed; they are pruned on a later add of another view.
                        return;
                    }
                }
            }
            webViews.removeAll(remove);
            // Example: the list [A, dead, B] plus a new view C becomes [A, B, C]; adding A again
            // leaves the list unchanged.
            webViews.add(new WeakReference<>(webView));
        }
    }

    /**
     * 打开url
     *
     * @param activity 用于获取context
     * @param url 特定的url，走不同的处理
     *
     * @return 是否消费此次事件，true：表示已经处理完此次逻辑
     */
    public static boolean openExternalUrl(Context activity, String url) {
        // Return value: false lets the WebView load the link itself, while true means the call
        // handled it, including special schemes, which are swallowed without action.
        if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
            return false;
        } else if (isSpecialScheme(url)) {
            return true;
        } else {
            try {
                // Any other scheme is handed to an external activity; if none can take it, the
                // exception is ignored and true is still returned.
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception ex) {

            }
            return true;
        }
    }

    /*
     * Android Api 17 以上使用@JavascriptInterface，低版本需要删除js接口
     */
    public static void removeJsInterfaces(WebView webView) {
        if (webView != null) {
            // These named interfaces are removed only below API 17, where the JavascriptInterface
            // annotation does not limit which public methods a page can call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface(StringDecoder.decode(""));

                webView.removeJavascriptInterface(StringDecoder.decode(""));
                webView.removeJavascriptInterface(StringDecoder.decode(""));
            }
        }
    }
}
