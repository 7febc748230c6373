/*
 * The constructor fixes the code at 0 and boxes the remaining count as the Integer data.
 */
package com.obraren.sceneadsdk.base.common.events;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * 金豆挂件当天剩余次数变化, 数据为剩余次数
 */
public class JindouReminChangeEvent extends BaseEvent<Integer> {

    public JindouReminChangeEvent(int remainCount) {
        super(0, remainCount);
    }
}
