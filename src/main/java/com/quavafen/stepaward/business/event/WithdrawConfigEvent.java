/*
 * Offers two constructors: a code alone, or a code with a payload object, both passed to
 * PayloadEvent.
 */
package com.quavafen.stepaward.business.event;

/**
 * 提现引导配置变化：1 展示（data 为 WithdrawConfig），2 隐藏
 */
public class WithdrawConfigEvent extends PayloadEvent {

    public WithdrawConfigEvent(int code) {
        super(code);
    }

    public WithdrawConfigEvent(int code, Object data) {
        super(code, data);
    }
}
