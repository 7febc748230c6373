/*
 * Decides how a WebView treats a navigation URL, returning false only when the URL starts with the
 * first resolved prefix, so the WebView loads it itself, and true on every other path. A URL
 * outside the allowed-prefix list is first offered to any installed activity through an Intent
 * carrying the URL as data; when none resolves, handleSpecialUrl may launch an app by package
 * instead. A URL with the prefix tested before Intent.parseUri is parsed into an Intent, started
 * if installed, or else redirected to its network fallback URL or a store Intent. The prefix list
 * is static state shared by all callers, and setAllowedPrefixes can replace it.
 */
package com.quavafen.stepaward.business.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.base.utils.AppHelper;
import com.obraren.tool.utils.DebugLog;
import com.obraren.step_obraren.StringResolver;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class WebviewUriUtils {
    /**
     * Matched with startsWith in matchesAllowedPrefix; setAllowedPrefixes swaps in the caller's
     * own list rather than adding to this one.
     */
    private static ArrayList<String> allowedPrefixes = new ArrayList<String>() {
        {add(StringResolver.resolve(""));}
    };

    /**
     * 白名单、scheme、intent(scheme、playstore、schemefallbackurl) 拼接返回
     * @param view
     * @param uri
     * @return true表示拦截url跳转
     */
    public static boolean shouldOverrideUrl(WebView view, Uri uri) {
        String url = uri.toString();
        DebugLog.logDebugAuto(url);
        // Checked before any Intent work, and the only path that lets the WebView keep loading the
        // URL.
        if(url.startsWith(StringResolver.resolve(""))){
            return false;
        }
        Context context = view.getContext().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        //白名单，直接拦截跳转不需要调用外部程序
        if (!matchesAllowedPrefix(url)) {
            Intent intent = new Intent(StringResolver.resolve("")).setData(Uri.parse(url));
            // A null from resolveActivity means no installed activity accepts the Intent; a start
            // that throws does not return, but falls through to the prefix check below.
            if (intent.resolveActivity(packageManager) != null){
                try{
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                handleSpecialUrl(url, context);
           }
        }
        if (url.startsWith(StringResolver.resolve(""))){
            try{
                // Clearing component and selector and adding CATEGORY_BROWSABLE restrict the
                // launch to activities that accept browsable intents, instead of a component named
                // inside the URL.
                Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) == null){//判断是否已安装
                    String fallbackUrl = intent.getStringExtra(StringResolver.resolve(""));
                    // isNetworkUrl is false for null, so a URL without the fallback extra leads to
                    // the store Intent built from the parsed package.
                    if (URLUtil.isNetworkUrl(fallbackUrl)) {
                        view.loadUrl(fallbackUrl);
                        SensorsDataAutoTrackHelper.loadUrl2(view, fallbackUrl);
                    }else {
                        Intent marketIntent = new Intent(StringResolver.resolve("")).setData(Uri.parse(StringResolver.resolve("")+ intent.getPackage()));
                        if (marketIntent.resolveActivity(packageManager) != null) {
                            context.startActivity(marketIntent);
                        }
                    }
                    return true;
                }
                //防止没有安装的情况,默认自然配置
                try{
                    context.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();

                }
            }catch (URISyntaxException e){
                e.printStackTrace();
            }
            // A failed start or an unparseable URI still returns true, so the WebView never loads
            // these URLs itself.
            return true;
        }
        return true;
    }

    private static boolean matchesAllowedPrefix(String url) {
        // Gives false for an empty URL or a null or empty list, and true on the first prefix the
        // URL starts with.
        if (!TextUtils.isEmpty(url) && allowedPrefixes != null && allowedPrefixes.size() != 0){
            for (int i = 0; i < allowedPrefixes.size(); i++) {
                if (url.startsWith(allowedPrefixes.get(i))){
                    return true;
                }
            }
        }
        return false;
    }

    public static void setAllowedPrefixes(ArrayList<String> prefixes){
        // A null argument is ignored and the current list stays in use.
        if (prefixes != null){
            DebugLog.logDebugAuto(StringResolver.resolve("")+ prefixes.toString());
            allowedPrefixes = prefixes;
        }
    }

    private static void handleSpecialUrl(String url,Context context){
        if (TextUtils.isEmpty(url)){return;}
        // The two checks are independent, so a URL matching both prefixes launches both packages
        // in turn.
        if(url.startsWith(StringResolver.resolve(""))){
            AppHelper.launchAppByPackage(context,StringResolver.resolve(""));
        }
        if (url.startsWith(StringResolver.resolve(""))){
            AppHelper.launchAppByPackage(context, StringResolver.resolve(""));
        }
    }
}
