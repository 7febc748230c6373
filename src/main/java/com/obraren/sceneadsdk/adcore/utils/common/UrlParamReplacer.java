/*
 * Sets query parameters on a URL. Names whose value already appears in the query are rewritten in
 * place with a regex replace, and the remaining names are appended with Uri.Builder.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.obraren.step_obraren.StringDecoder;

public class UrlParamReplacer {

    private static String replaceParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        // Both the name and the value go into replaceAll, so regex metacharacters in the name or
        // '$' in the value are interpreted. The value is inserted without URL encoding.
        return url.replaceAll(StringDecoder.decode("") + paramName + StringDecoder.decode(""), paramName + StringDecoder.decode("") + paramValue);
    }

    public static String replaceOrAppendParams(String url, Map<String, String> paramMap) {
        Uri uri = Uri.parse(url);
        Map<String, String> appendParams = new HashMap<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String paramName = entry.getKey();
            // The check uses the URI parsed before any replacement. A parameter that is present
            // but has an empty value counts as absent, so it is appended again instead of
            // replaced.
            if (TextUtils.isEmpty(uri.getQueryParameter(paramName))) {
                appendParams.put(paramName, entry.getValue());
            } else {
                url = replaceParam(url, paramName, entry.getValue());
            }
        }
        if (appendParams.size() > 0) {
            // The URL is parsed again here so that the appended parameters build on the
            // already-replaced text. appendQueryParameter encodes the values, and HashMap
            // iteration leaves the order of appended parameters unspecified.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : appendParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        return url;
    }

}
