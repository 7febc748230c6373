package com.obraren.tool.network.response;

/**
 * 网络请求回调: 成功时收到解析后的 data, 失败时收到错误码和错误信息
 */
public interface IResponse<T> {

    void onSuccess(T data);

    void onFailure(String code, String msg);
}
