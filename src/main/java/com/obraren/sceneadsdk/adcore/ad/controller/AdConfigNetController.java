/*
 * Builds and sends the POST requests behind AdConfigManager. Each method picks a URL, either from
 * getNewUrl, which joins host 3, FUN_NAME and a path, or directly from NetSeverUtils. It then
 * builds a SecurityNetRequest with the given listeners and a retry policy and starts it. Several
 * methods pick between two paths depending on whether the SDK params support group packages.
 * Bodies, when present, hold a few fields such as the position id, the PersistentCounter count and
 * boolean flags.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.loader.AdVersionRegistry;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PersistentCounter;

/**
 * 广告配置网络控制类
 */
public class AdConfigNetController extends BaseNetController {

    /**
     * Service name returned by getFunName and so shared as the prefix of every URL that getNewUrl
     * builds.
     */
    private static final String FUN_NAME = StringDecoder.decrypt("");

    public AdConfigNetController(Context context) {
        super(context);
    }

    @Override
    protected String getNewUrl(String funName) {
        // Joins host, service name and the given path through NetSeverUtils.getUrl.
        return NetSeverUtils.getUrl(NetSeverUtils.getHost3(), getFunName(), funName);
    }

    @Override
    protected String getFunName() {
        return FUN_NAME;
    }

    /**
     * 拉取广告信息
     *
     * @param success 成功监听
     * @param error   失败监听
     */
    public void fetchHostConfig(Response.Listener<JSONObject> success,
                                Response.ErrorListener error) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // DefaultRetryPolicy(30 * 1000, 3, 1.0f) means a 30,000 ms first timeout and up to 3
        // retries. A multiplier of 1.0 doubles the timeout on each retry: 30 s, then 60, 120 and
        // 240 s. No JSON body is set for this request.
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
        request.request();
    }

    /**
     * 不带body的POST请求（全局配置）
     */
    public void postWithoutBody(Response.Listener<JSONObject> success,
                                Response.ErrorListener error) {
        String url = getNewUrl(StringDecoder.decrypt(""));
        // The body is set explicitly to null, so the POST carries no JSON.
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(null).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
        request.request();
    }

    /**
     * 请求广告位配置，失败时回调错误监听
     */
    public void postWithParam(String adId,final Response.Listener<JSONObject> success, final Response.ErrorListener error) {
        // The group-packages flag in the SDK params decides which of two paths the position config
        // is requested from.
        String url = SceneAdSdk.getAdParams().isSupportGroupPackages() ? getNewUrl(StringDecoder.decrypt("")) : getNewUrl(StringDecoder.decrypt(""));
        // Any exception while building the body or the request is turned into a VolleyError and
        // passed to the error listener at once. This lets AdConfigManager run its cache fallback
        // even when no request was sent.
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decrypt(""), adId);
            param.put(StringDecoder.decrypt(""), PersistentCounter.getInstance().getCount());

            // The extra boolean flag is added only when version info is registered and its
            // versionCode is at least 220. For example, 219 leaves the flag out and 220 adds it.
            AdVersionRegistry.VersionInfo install = AdVersionRegistry.loadVersionInfo(StringDecoder.decrypt(""));
            if (install != null && install.versionCode >= 220) {
                param.put(StringDecoder.decrypt(""), true);
            }

            SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(param).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
            request.request();
        } catch (Exception e) {
            error.onErrorResponse(new VolleyError(e));
        }
    }

    /**
     * 高价优选广告位配置请求
     */
    public void postWithSdkInfo(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = SceneAdSdk.getAdParams().isSupportGroupPackages() ? getNewUrl(StringDecoder.decrypt("")) : getNewUrl(StringDecoder.decrypt(""));
        JSONObject param = new JSONObject();
        try {
            // The body carries only the PersistentCounter count; a failure here is routed to the
            // error listener as in postWithParam.
            param.put(StringDecoder.decrypt(""), PersistentCounter.getInstance().getCount());
            SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(param).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
            request.request();
        } catch (Exception e) {
            error.onErrorResponse(new VolleyError(e));
        }
    }

    /**
     * 带空json的POST请求（产品id与广告位id对应关系）
     */
    public void postWithEmptyJson(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = SceneAdSdk.getAdParams().isSupportGroupPackages() ? getNewUrl(StringDecoder.decrypt("")) : getNewUrl(StringDecoder.decrypt(""));
        //实例化JSON，方便数据的传输
        JSONObject body = new JSONObject();
        // An empty JSONObject is sent, so the body is "{}" rather than absent.
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(body).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
        request.request();
    }

    /**
     * 查询预加载广告配置
     *
     * @param success 成功监听
     * @param error   失败监听
     */
    public void postDefaultRequest(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = SceneAdSdk.getAdParams().isSupportGroupPackages() ? getNewUrl(StringDecoder.decrypt("")) : getNewUrl(StringDecoder.decrypt(""));
        JSONObject param = new JSONObject();
        // Like postWithEmptyJson, sends an empty JSON object to the path chosen by the
        // group-packages flag.
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(param).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
        request.request();
    }

    /**
     * 查询额外配置
     *
     * @param success 成功监听
     * @param error   失败监听
     */
    public void postWithDeviceInfo(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // If a put throws, the catch is silent and whatever fields were already put are still
        // sent.
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put(StringDecoder.decrypt(""), SceneAdSdk.getAdParams().isSupportGroupPackages());
            param.put(StringDecoder.decrypt(""), PersistentCounter.getInstance().getCount());
        } catch (JSONException e) {
        }
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(SceneAdSdk.getApplication()).Url(url).Json(param).Success(success).Fail(error).Method(Request.Method.POST).retryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f)).build();
        request.request();
    }
}
