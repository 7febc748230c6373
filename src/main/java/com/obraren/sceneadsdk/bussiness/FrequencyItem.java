/*
 * Holds one event name and its reporting interval in milliseconds, filled in only by
 * FrequencyConfig.fromJson.
 */
package com.obraren.sceneadsdk.bussiness;

import com.obraren.step_obraren.StringDecoder;

class FrequencyItem {

    /**
     * 事件名
     */
    String name;
    /**
     * 埋点事件时间间隔，单位毫秒
     */
    long duration;

    @Override
    public String toString() {
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + duration + ')';
    }
}
