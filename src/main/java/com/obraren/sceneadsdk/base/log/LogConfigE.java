/*
 * Log categories, each with a tag value and a description; LogManagement turns categories on by
 * their tag value.
 */
package com.obraren.sceneadsdk.base.log;

import com.obraren.step_obraren.StringDecoder;

/**
 * 日志类别: 日志标签与说明
 */
public enum LogConfigE {
    /**
     * Tag values are decoded once when the enum class loads; if two constants decoded to the same
     * value, enabling one would also enable the other, since LogManagement compares strings, not
     * constants.
     */
    USER_TAG(StringDecoder.decode(""), StringDecoder.decode("")),
    AD_LOAD(StringDecoder.decode(""), StringDecoder.decode("")),
    HIGH_ECPM(StringDecoder.decode(""), StringDecoder.decode("")),
    AD_SOURCE(StringDecoder.decode(""), StringDecoder.decode("")),
    NET_REQUEST(StringDecoder.decode(""), StringDecoder.decode("")),
    AD_STATIST_LOG(StringDecoder.decode(""), StringDecoder.decode("")),
    AD_STAT_UPLOAD_TAG(StringDecoder.decode(""), StringDecoder.decode("")),
    RECORD_AD_SHOW_COUNT(StringDecoder.decode(""), StringDecoder.decode("")),
    INNER_SENSORS_DATA(StringDecoder.decode(""), StringDecoder.decode("")),
    WIND_CONTROL(StringDecoder.decode(""), StringDecoder.decode("")),
    PUSH(StringDecoder.decode(""), StringDecoder.decode("")),
    BEHAVIOR(StringDecoder.decode(""), StringDecoder.decode("")),
    PLUGIN(StringDecoder.decode(""), StringDecoder.decode("")),
    AD_LOADER_INTERCEPT(StringDecoder.decode(""), StringDecoder.decode(""));

    /**
     * value is the key LogManagement stores and looks up; desc is only returned by getDesc.
     */
    private final String value;
    private final String desc;

    LogConfigE(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
