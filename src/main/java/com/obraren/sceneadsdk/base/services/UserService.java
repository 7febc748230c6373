/*
 * Built-in user service. Network calls go through post, which sends a JSON body by POST via
 * SecurityNetRequest. The URL is built from the base host, a fixed service segment and a per-call
 * path. loginByAdHead parses the response into WxUserLoginResult, keeps it in memory for
 * getWxUserInfo, and notifies DeviceActivateManager when the result is non-null. The other calls
 * pass the raw JSON response through. Attribution time is kept in a SharePrefenceUtils store.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserInfoManager;

/**
 * SDK 自带的用户服务: 以设备请求头登录, 更新设备标识, 记录归因时间. 请求发往业务服务地址.
 */
class UserService implements IUserService {

    /**
     * The application context, held for the life of the service.
     */
    private final Context context;
    private final SharePrefenceUtils preferences;
    /**
     * Null until a login response is parsed, and held only in memory. volatile makes a value
     * written in the response callback visible to readers on other threads.
     */
    private volatile WxUserLoginResult userInfo;

    UserService(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = new SharePrefenceUtils(this.context, StringDecoder.decode(""));
    }

    private String url(String path) {
        // Every endpoint shares the base host and service segment, and only the path argument
        // differs per call.
        return NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), StringDecoder.decode(""), path);
    }

    private void post(String url, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // The listeners are passed straight to SecurityNetRequest. Null listeners are not filtered
        // here.
        SecurityNetRequest.requestBuilder(context)
                .Url(url)
                .Json(body)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    @Override
    public void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        post(url(StringDecoder.decode("")), new JSONObject(), response -> {
            WxUserLoginResult result;
            // If parsing fails, the error listener gets a VolleyError wrapping the exception, and
            // the cached user info is left unchanged.
            try {
                result = JSON.parseObject(response.toString(), WxUserLoginResult.class);
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
                return;
            }
            // Each successful parse overwrites the previously cached result.
            userInfo = result;
            if (result != null) {
                // Called with true on every login that yields a non-null result, including repeat
                // logins.
                DeviceActivateManager.getInstance().onLoginStateChanged(true);
            }
            if (listener != null) {
                listener.onResponse(result);
            }
        }, errorListener);
    }

    @Override
    public void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // For a null cdid, org.json removes the key, so the body goes out as an empty object.
            body.put(StringDecoder.decode(""), cdid);
        } catch (JSONException ignored) {
            // 键非空时不会失败
        }
        post(url(StringDecoder.decode("")), body, listener, errorListener);
    }

    @Override
    public void bindUuidFormAid(String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // Same rule as above: a null uuid sends a body without the key.
            body.put(StringDecoder.decode(""), uuid);
        } catch (JSONException ignored) {
            // 键非空时不会失败
        }
        post(url(StringDecoder.decode("")), body, listener, errorListener);
    }

    @Override
    public WxUserLoginResult getWxUserInfo() {
        return userInfo;
    }

    @Override
    public void saveUserSecondAttributionTime(long reCallTime) {
        // Overwrites any earlier stored time.
        preferences.putLong(StringDecoder.decode(""), reCallTime);
    }

    @Override
    public long getUserAttributionTime() {
        return preferences.getLong(StringDecoder.decode(""));
    }

    @Override
    public void addJddFirstCoin(SceneAdPath path) {
        // Delegates to UserInfoManager with the application context.
        UserInfoManager.getInstance(context).claimAward(path);
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
