/*
 * Converts the one group field to and from JSON with fastjson through its getter and setter; parse
 * reverses toJsonString.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

import com.alibaba.fastjson.JSON;

/**
 * 浮窗 A/B 分组
 */
public class FloatWindowABBean {

    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public static FloatWindowABBean parse(String data) {
        return JSON.parseObject(data, FloatWindowABBean.class);
    }
}
