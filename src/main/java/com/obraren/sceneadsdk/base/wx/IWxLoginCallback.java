/*
 * Single-method callback that receives a WeChat login code as a string.
 */
package com.obraren.sceneadsdk.base.wx;

/**
 * 宿主的微信登录入口
 */
public interface IWxLoginCallback {

    void onLogin(String code);
}
