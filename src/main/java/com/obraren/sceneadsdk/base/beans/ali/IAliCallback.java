/*
 * Callback for an Alipay authorization: an auth code on success, a message on failure.
 */
package com.obraren.sceneadsdk.base.beans.ali;

/**
 * 支付宝授权登录结果
 */
public interface IAliCallback {

    void onSuccess(String authCode);

    void onFail(String msg);
}
