/*
 * Receives the login result after a WeChat authorization, as a WxUserLoginResult.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * 微信授权登录结果
 */
public interface IWxCallback {

    void loginCallback(WxUserLoginResult result);
}
