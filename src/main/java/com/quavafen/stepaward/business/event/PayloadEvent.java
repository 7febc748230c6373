/*
 * Event that passes code, and optionally data, straight to BaseEvent2; the one-argument form
 * leaves data null.
 */
package com.quavafen.stepaward.business.event;

public class PayloadEvent extends BaseEvent2 {

    public PayloadEvent(int code) {
        super(code);
    }

    @SuppressWarnings("unused")
    public PayloadEvent(int code, Object data) {
        super(code, data);
    }
}
