/*
 * Carries only an int code, passed unchanged to IntEvent.
 */
package com.quavafen.stepaward.business.event;

/**
 * 拉新页面事件
 */
public class InviteEvent extends IntEvent {

    public InviteEvent(int code) {
        super(code);
    }
}
