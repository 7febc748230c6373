/*
 * Holds one mutable remain value, kept as a String, with a plain getter and setter.
 */
package com.quavafen.stepaward.module.notify;

/**
 * 常驻通知栏的剩余可提现次数
 */
public class RemainBean {
    private String remain;

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
