/*
 * Resolves server addresses and builds common request parameters. Each of the five host getters
 * first returns the host from the SDK parameters when non-empty, so one configured host serves all
 * of them; otherwise it picks a built-in test or production address by net mode. getUrl joins
 * host, service name and path, getPheadJson gathers product, channel, device and time fields for
 * request headers, and parseParamJsonObject turns string-encoded JSON objects back into nested
 * objects.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器地址与公共请求参数.
 * <p>
 * 各服务的地址取 {@link SceneAdParams#getHost()}; 没有设置时按 {@link SceneAdParams#getNetMode()} 用内置的测试或正式地址.
 */
public final class NetSeverUtils {

    private NetSeverUtils() {
    }

    private static boolean isTestServer() {
        SceneAdParams params = SceneAdSdk.getAdParams();
        // Net mode 0 selects test addresses; any other mode, or missing SDK parameters, selects
        // production.
        return params != null && params.getNetMode() == 0;
    }

    private static String configuredHost() {
        SceneAdParams params = SceneAdSdk.getAdParams();
        return params != null ? params.getHost() : null;
    }

    /**
     * 业务服务地址
     */
    public static String getBaseHost() {
        String host = configuredHost();
        // An empty configured host counts as unset, so the built-in address is used.
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestServer() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * 活动页地址
     */
    public static String getHost2() {
        String host = configuredHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestServer() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * 广告服务地址
     */
    public static String getHost3() {
        String host = configuredHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestServer() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * 商业化服务地址
     */
    public static String getHostCommerceNew() {
        String host = configuredHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestServer() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * 归因上报服务地址
     */
    public static String getHostSdkYingzhong() {
        String host = configuredHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestServer() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * 地址 = 服务地址/服务名/接口路径(空的部分略去)
     */
    public static String getUrl(String host, String funName, String path) {
        // A null host starts the url empty, so the result begins directly with the joined
        // segments.
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        appendSegment(url, funName);
        appendSegment(url, path);
        return url.toString();
    }

    /**
     * Makes each join have exactly one slash without touching slashes inside the segment: "a/" +
     * "/b", "a" + "b" and "a/" + "b" all give "a/b". Null or empty segments are skipped.
     */
    private static void appendSegment(StringBuilder url, String segment) {
        if (TextUtils.isEmpty(segment)) {
            return;
        }
        // On an empty builder endSlash is false, so a segment without a leading slash still gets
        // one: getUrl(null, "svc", "p") gives "/svc/p".
        boolean endSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
        boolean startSlash = segment.charAt(0) == '/';
        if (endSlash && startSlash) {
            url.append(segment.substring(1));
        } else if (!endSlash && !startSlash) {
            url.append('/').append(segment);
        } else {
            url.append(segment);
        }
    }

    /**
     * 公共请求参数(产品、渠道、设备、版本)
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject phead = new JSONObject();
        SceneAdParams params = SceneAdSdk.getAdParams();
        try {
            // Missing SDK parameters or a null context leave those fields out instead of failing;
            // the OS version, model and timestamp are added in either case.
            if (params != null) {
                phead.put(StringDecoder.decode(""), params.getPrdid());
                phead.put(StringDecoder.decode(""), params.getChannel());
                phead.put(StringDecoder.decode(""), params.getActivityChannel());
                phead.put(StringDecoder.decode(""), params.getUserIdentify());
            }
            if (context != null) {
                phead.put(StringDecoder.decode(""), getAndroidId(context));
                phead.put(StringDecoder.decode(""), context.getPackageName());
            }
            phead.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
            phead.put(StringDecoder.decode(""), Machine.getModel());
            // The time is read on each call, so every header carries the moment it was built.
            phead.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException ignored) {
            // put 只在键为 null 时失败
        }
        return phead;
    }

    public static String getAndroidId(Context context) {
        return Machine.getAndroidId(context);
    }

    /**
     * 上报记录里以字符串存放的 JSON 参数还原为 JSON 对象(逐层处理对象与数组)
     */
    public static JSONObject parseParamJsonObject(JSONObject records) {
        // Rewrites values inside the given object and returns that same object; a null input
        // returns null.
        if (records == null) {
            return null;
        }
        JSONArray names = records.names();
        // names() is null for an empty object, which the loop condition allows for.
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            try {
                // names() is a separate array, so replacing values does not disturb the walk over
                // the keys.
                records.put(name, parseValue(records.opt(name)));
            } catch (JSONException ignored) {
                // 键来自对象本身, 不会为 null
            }
        }
        return records;
    }

    private static Object parseValue(Object value) {
        if (value instanceof JSONObject) {
            return parseParamJsonObject((JSONObject) value);
        }
        // Arrays are rewritten element by element in place, recursing into nested objects and
        // arrays.
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                try {
                    array.put(i, parseValue(array.opt(i)));
                } catch (JSONException ignored) {
                    // 下标在范围内
                }
            }
            return array;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Only strings that look like an object after trimming are parsed: " {\"a\":1} "
            // becomes an object, while "[1,2]" stays a string. Text in braces that is not valid
            // JSON is returned as the original, untrimmed string.
            if (text.startsWith("{") && text.endsWith("}")) {
                try {
                    // A parsed object is walked again, so objects encoded as strings inside it are
                    // expanded as well.
                    return parseParamJsonObject(new JSONObject(text));
                } catch (JSONException ignored) {
                    // 不是 JSON 时保持原样
                }
            }
        }
        return value;
    }
}
