/*
 * Starts a WeChat OAuth login. callWxLoginAuthorize reads the WeChat app id from the SDK's ad
 * params, builds an IWXAPI with it and sends a SendAuth request. If no id is configured or WeChat
 * is not installed, the callback receives null at once and no request is sent.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.step_obraren.StringDecoder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录: 把授权请求交给微信; 没有微信或没有配置微信 AppId 时回调空结果(登录失败)
 */
class WeChatService implements IWeChatService {

    WeChatService(Context context) {
    }

    @Override
    public void callWxLoginAuthorize(Context context, int type, IWxCallback callback) {
        String appId = SceneAdSdk.getAdParams() != null ? SceneAdSdk.getAdParams().getWxAppId() : null;
        // An empty or missing app id yields no API object, and the next check treats that like
        // WeChat being absent. A null context falls back to the SDK's application.
        IWXAPI api = TextUtils.isEmpty(appId) ? null : WXAPIFactory.createWXAPI(context != null ? context : SceneAdSdk.getApplication(), appId, true);
        if (api == null || !api.isWXAppInstalled()) {
            if (callback != null) {
                callback.loginCallback(null);
            }
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode("");
        // The caller's type goes out as the request state, so type 2 becomes "2". WeChat echoes
        // the state back in its auth response.
        req.state = String.valueOf(type);
        api.sendReq(req);
    }
}
