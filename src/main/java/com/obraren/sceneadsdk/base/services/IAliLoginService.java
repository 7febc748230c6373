/*
 * Contract for Alipay authorization login. The result is delivered through the callback, not
 * returned.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;

import com.obraren.sceneadsdk.base.beans.ali.IAliCallback;

/**
 * 支付宝登录模块
 */
public interface IAliLoginService {

    void callAliLoginAuthorize(Activity activity, IAliCallback callback);
}
