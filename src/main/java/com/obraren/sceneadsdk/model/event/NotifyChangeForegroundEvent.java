/*
 * Event that passes its integer code straight to BaseEvent and adds no fields.
 */
package com.obraren.sceneadsdk.model.event;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * 应用前后台切换: 1 前台, 2 后台
 */
public class NotifyChangeForegroundEvent extends BaseEvent<Object> {

    public NotifyChangeForegroundEvent(int code) {
        super(code);
    }
}
