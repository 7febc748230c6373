/*
 * Adds a show-failure callback that carries an ErrorInfo code and message.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * 带错误信息的展示失败回调
 */
public interface IAdListener2 extends IAdListener {

    void onAdShowFailed(ErrorInfo errorInfo);
}
