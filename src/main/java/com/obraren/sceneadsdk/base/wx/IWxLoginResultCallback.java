/*
 * Reports either a failure message or the logged-in user's WxUserInfo.
 */
package com.obraren.sceneadsdk.base.wx;

/**
 * 微信授权登录的结果
 */
public interface IWxLoginResultCallback {

    void onLoginFail(String msg);

    void onLoginSuccess(WxUserInfo userInfo);
}
