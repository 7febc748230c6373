/*
 * Two-way result callback: a typed result on success or a message on failure.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 请求结果
 */
public interface ICommonRequestListener<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
