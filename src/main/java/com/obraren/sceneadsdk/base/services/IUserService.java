/*
 * Contract for the user service: login by device header, binding of device identifiers, the cached
 * login result and the stored attribution time. It has no nested EmptyService, so without a
 * registered implementation ModuleService returns a proxy that does nothing. On that proxy
 * getWxUserInfo returns null and getUserAttributionTime returns 0.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

import org.json.JSONObject;

/**
 * 用户服务: 登录与用户信息
 */
public interface IUserService {

    /**
     * 以广告请求头(设备信息)登录
     */
    void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener);

    void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void bindUuidFormAid(String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    WxUserLoginResult getWxUserInfo();

    void saveUserSecondAttributionTime(long reCallTime);

    /**
     * 用户归因的时间
     */
    long getUserAttributionTime();

    /**
     * 领取首次金币
     */
    void addJddFirstCoin(SceneAdPath path);

    Context getApplicationContext();
}
