package com.obraren.sceneadsdk.model.event;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * 应用前后台切换: 1 前台, 2 后台
 */
public class NotifyChangeForegroundEvent extends BaseEvent<Object> {

    public static final int FOREGROUND = 1;
    public static final int BACKGROUND = 2;

    public NotifyChangeForegroundEvent(int code) {
        super(code);
    }
}
