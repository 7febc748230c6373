/*
 * Carries only an int code, passed unchanged to IntEvent.
 */
package com.quavafen.stepaward.business.event;

/**
 * 提现状态事件
 */
public class WithdrawStateEvent extends IntEvent {

    public WithdrawStateEvent(int code) {
        super(code);
    }
}
