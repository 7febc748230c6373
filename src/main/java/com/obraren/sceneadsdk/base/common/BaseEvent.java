package com.obraren.sceneadsdk.base.common;

/**
 * EventBus 事件: 事件码与数据(同 app 的 BaseEvent2, 数据带类型)
 *
 * @param <T> 数据类型
 */
public class BaseEvent<T> {

    protected int code;
    protected T data;

    public BaseEvent() {
    }

    public BaseEvent(int code) {
        this(code, null);
    }

    public BaseEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
