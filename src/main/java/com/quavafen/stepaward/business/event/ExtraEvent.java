/*
 * Event that passes code, and optionally data, straight to BaseEvent2; the one-argument form
 * leaves data null.
 */
package com.quavafen.stepaward.business.event;

public class ExtraEvent extends BaseEvent2 {

    public ExtraEvent(int code) {
        super(code);
    }

    @SuppressWarnings("unused")
    public ExtraEvent(int code, Object data) {
        super(code, data);
    }
}
