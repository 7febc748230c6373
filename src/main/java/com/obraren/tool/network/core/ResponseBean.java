package com.obraren.tool.network.core;

/**
 * 服务端返回的统一结构, data 为业务数据
 */
public class ResponseBean<T> {

    public T data;
}
