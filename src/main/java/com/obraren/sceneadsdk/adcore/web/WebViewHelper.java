/*
 * Static helpers that set up, track, feed and tear down Android WebViews. initWebView applies
 * settings, registers the view in a class-wide list of weak references, and strips exposed JS
 * interfaces on old platforms. destroyWebView detaches and destroys a view but leaves that list
 * alone; stale entries are pruned on a later registration. Other helpers post JSON bodies, run
 * scripts in a DWebView, fill one placeholder in a template, send code/message events over the
 * default EventBus, and decide whether a clicked URL goes to an external app. The only shared
 * state is the static list, touched only inside registerWebView under the class lock.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CodeMessageEvent;

import wendu.dsbridge.DWebView;

/**
 * 处理和WebView有关的逻辑
 *
 */

public class WebViewHelper {

    /**
     * 已注册的webview弱引用
     */
    private static ArrayList<WeakReference<WebView>> webViewRefs;

    /**
     * 提供静态web用
     * 专用http post
     *
     * @param url          发送地址
     * @param jsonMetaData 向服务器发送要的数据
     */
    public static void postJsonData(WebView webView, String url, JSONObject jsonMetaData) {
        // The metadata is wrapped in an envelope: two decoded keys set to 0 and a third holding
        // jsonMetaData; if a put fails the error is only printed and whatever was built is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), 0);
            jsonObject.put(StringDecoder.decode(""), 0);
            jsonObject.put(StringDecoder.decode(""), jsonMetaData);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // getBytes() with no charset encodes the POST body in the platform default encoding.
        byte[] jsonStringBytes = jsonObject.toString().getBytes();
        webView.postUrl(url, jsonStringBytes);
        // The same URL and body are also handed to the Sensors Data auto-track helper after the
        // page request is issued.
        SensorsDataAutoTrackHelper.postUrl2(webView, url, jsonStringBytes);
    }

    /**
     * Returns true for null or for a URL starting with any of four decoded prefixes;
     * openExternalUrl then launches no intent for it.
     */
    private static boolean isInvalidUrl(String clickUrl) {
        if (clickUrl == null) {
            return true;
        }

        if (clickUrl.startsWith(StringDecoder.decode(""))) {
            return true;
        }

        if (clickUrl.startsWith(StringDecoder.decode(""))) {
            return true;
        }

        if (clickUrl.startsWith(StringDecoder.decode(""))) {
            return true;
        }

        if (clickUrl.startsWith(StringDecoder.decode(""))) {
            return true;
        }

        return false;
    }

    /**
     * 注册一个webview，便于统一回收
     *
     * @param webView webview组件
     */
    public static void registerWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The class lock makes the lazy list creation and the scan-then-add atomic among
        // concurrent callers.
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                webViewRefs = new ArrayList<>();
            }
            // Entries whose view was collected are gathered here and removed after the loop,
            // because removing from the list while iterating it would throw
            // ConcurrentModificationException.
            ArrayList<WeakReference<WebView>> removeList = new ArrayList<>();
            for (WeakReference<WebView> viewWeakReference : webViewRefs) {
                if (viewWeakReference == null) {
                    removeList.add(viewWeakReference);
                    continue;
                }

                WebView existView = viewWeakReference.get();
                if (existView == null) {
                    removeList.add(viewWeakReference);
                    continue;
                }

                // Identity comparison; returning early here also skips the pruning below, so
                // cleared entries remain until a different view is registered.
                if (existView == webView) {
                    //已经存在了，没必要再注册了
                    return;
                }
            }

            // 把需要移除的去掉
            webViewRefs.removeAll(removeList);

            // 注册这个新的webView
            webViewRefs.add(new WeakReference<>(webView));

        }
    }

    /**
     * 销毁webview
     **/
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            //先移除父容器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // The view is removed from its parent before destroy(), so the container no longer
                // holds a destroyed child.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 使用占位符来填充模板字符
     *
     * @param text   模板文本
     * @param params 替换的参数
     * @return 返回填充好的文本
     */
    public static String fillPlaceholders(String text, Object... params) {
        // 模板文本不能为null, 并且去除文本后的长度应该至少为1
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return text;
        }

        if (params == null) {
            return text;
        }

        // 寻找占位符出现的位置
        int pos = text.indexOf(StringDecoder.decode(""));
        // Only the first placeholder occurrence is handled; without one the text comes back
        // unchanged.
        if (pos != -1) {
            // The character at pos stays on the left side (substring up to pos + 1), so the values
            // are inserted right after it and the rest of the text follows from pos + 1.
            StringBuffer result = new StringBuffer();
            // 获取到占位符左边的部分，加入到新的一个字符串中
            result.append(text.substring(0, pos + 1));
            // Counts values actually appended, not loop steps, so with params (1, null, 2) the
            // result holds "1", the decoded separator, then "2"; the skipped null adds no
            // separator.
            int count = 0;
            for (Object param : params) {
                // 参数不能为null
                if (param == null) {
                    continue;
                }

                // String values are wrapped in decoded text on both sides; other types are
                // appended through their toString().
                if (param instanceof String) {
                    param = StringDecoder.decode("") + param + StringDecoder.decode("");
                }

                if (count == 0) {
                    // 第一个期望值直接插入
                    result.append(param);
                } else {
                    // 第一个之后的预期值加分隔符插入
                    result.append(StringDecoder.decode(""));
                    result.append(param);
                }
                count++;
            }
            // 把占位符右边的部分加入到新的一个字符串中
            result.append(text.substring(pos + 1, text.length()));
            // 最终替换的结果
            text = result.toString();
        }

        return text;
    }

    /**
     * 初始化WebView，如果WebView已经做了相关设置的话可以不调用
     *
     * @param context      上下文
     * @param webView      webview组件
     * @param isDebuggable 是否允许远程测试, 这个功能只能在4.4（19）及以上的版本生效
     **/
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initWebView(Context context, WebView webView, boolean isDebuggable) {
        if (webView == null || context == null) {
            return;
        }
        //获得全局的context，避免内存泄露
        context = context.getApplicationContext();

        // setWebContentsDebuggingEnabled is static on WebView, so the flag applies to every
        // WebView in the process, not only this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 是否允许远程测试, 这个功能只能在4.4（19）及以上的版本生效
            webView.setWebContentsDebuggingEnabled(isDebuggable);
        }

        // Replaces any chrome client set earlier with a plain default one.
        webView.setWebChromeClient(new WebChromeClient());

        // 以下包括了一些对WebView的设置
        WebSettings webSettings = webView.getSettings();
        // If settings are unavailable the method stops here, so the view is neither registered nor
        // stripped of JS interfaces.
        if (webSettings == null) {
            return;
        }

        // 设置使用支持js脚本执行
        webSettings.setJavaScriptEnabled(true);

        // 设置支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置设置使用本地缓存
        webSettings.setAppCacheEnabled(true);

        // 是否使用缓存（用localStorage保存数据）
        webSettings.setDomStorageEnabled(true);

        // 是否使用wide viewport(扩大虚拟的browser窗口), 当html中有viewport标签的时候，以html中标签为准
        webSettings.setUseWideViewPort(true);

        // 是否缩放内容以适应窗口
        webSettings.setLoadWithOverviewMode(true);

        // 设置支持缩放
        webSettings.setSupportZoom(true);

        // 是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);

        // 是否显示内置的缩放控制组件
        webSettings.setDisplayZoomControls(false);

        // 是否允许访问文件
        webSettings.setAllowFileAccess(true);

        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 是否支持多窗口
        webSettings.setSupportMultipleWindows(false);

        // 设置数据库是否可用
        webSettings.setDatabaseEnabled(true);

        // 设置数据库目录
        webSettings.setDatabasePath(context.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath());

        // 设置是否启动gps定位
        webSettings.setGeolocationEnabled(true);

        // 设置字体缩放比
        webSettings.setTextZoom(100);

        // 不允许file协议的页面访问任意来源及其他本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // 注册webview，便于统一回收
        registerWebView(webView);

        // The mixed-content setting exists only from API 21, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上兼容混合模式: https页面可加载http图片等被动内容, 不加载http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs last; it has an effect only below API 17.
        removeJsInterfaces(webView);
    }

    public static void evaluateJs(DWebView webView, String js) {
        // Null view, null script and blank script return silently; any exception during evaluation
        // is printed and swallowed, so callers get no failure signal.
        try {
            if (webView == null) {
                return;
            }
            if (js == null) {
                return;
            }
            if (TextUtils.isEmpty(js.trim())) {
                return;
            }
            webView.evaluateJavascript(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除js暴露接口。
     * 使用情景：在4.2（17）之前的版本，这些接口可能被恶意调用
     *
     * @param webView 被添加js的webview对象。
     */
    public static void removeJsInterfaces(WebView webView) {
        if (webView == null) {
            return;
        }
        // From API 17 on this returns at once, so the three decoded interface names are removed
        // only on older platforms.
        if (Build.VERSION.SDK_INT >= 17) {
            return;
        }

        webView.removeJavascriptInterface(StringDecoder.decode(""));
        webView.removeJavascriptInterface(StringDecoder.decode(""));
        webView.removeJavascriptInterface(StringDecoder.decode(""));
    }

    /**
     * 发送EventBus事件
     *
     * @param code
     * @param message
     */
    public static void postEvent(int code, String message) {
        // A null message drops the event entirely; a code alone is never posted.
        if (message == null) {
            return;
        }
        // Posted on the default EventBus, so only subscribers registered there for
        // CodeMessageEvent receive it.
        CodeMessageEvent codeMessageEvent = new CodeMessageEvent(code, message);
        EventBus.getDefault().post(codeMessageEvent);
    }

    /**
     * 打开外部URL
     *
     * @param activity
     * @param clickUrl
     * @return 如果是跳转到了外部则返回true，否则返回false
     */
    public static boolean openExternalUrl(Context activity, String clickUrl) {
        // Checked before isInvalidUrl, so these two decoded prefixes return false even if that
        // method would reject them.
        if (clickUrl.startsWith(StringDecoder.decode(""))
                || clickUrl.startsWith(StringDecoder.decode(""))) {
            //这类地址交给h5自行处理
            return false;
        }

        if (isInvalidUrl(clickUrl)) {
            // 这里不能处理，只需要return即可
        } else {
            try {
                // The intent action is a decoded string and the parsed URL is its data; a launch
                // failure is swallowed.
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(clickUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                // 无法打开的地址直接忽略
            }
        }
        // true is returned whether the URL was rejected, launched or failed to launch; only the
        // two prefixes above give false.
        return true;
    }
}
