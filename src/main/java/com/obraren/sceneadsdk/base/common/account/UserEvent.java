/*
 * Account event on top of BaseEvent with an Object payload, so receivers must check the payload's
 * type before casting.
 */
package com.obraren.sceneadsdk.base.common.account;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * 用户账号事件: 事件码与用户信息(或失败信息)
 */
public class UserEvent extends BaseEvent<Object> {

    public UserEvent(int code) {
        super(code);
    }

    public UserEvent(int code, Object data) {
        super(code, data);
    }
}
