/*
 * Event built from a code alone, so its inherited data field is always null.
 */
package com.quavafen.stepaward.business.event;

public class IntEvent extends BaseEvent2 {

    public IntEvent(int code) {
        super(code);
    }
}
