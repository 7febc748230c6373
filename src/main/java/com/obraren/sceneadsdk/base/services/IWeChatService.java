/*
 * Contract for WeChat login authorization. The result goes to the callback rather than being
 * returned.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;

/**
 * 微信登录模块
 */
public interface IWeChatService {

    void callWxLoginAuthorize(Context context, int type, IWxCallback callback);
}
