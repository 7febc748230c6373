/*
 * Event with a private int type, read through getType, alongside the inherited code and data.
 */
package com.quavafen.stepaward.business.event;

public class TypedEvent extends BaseEvent2 {

    private int type;

    public int getType() {
        return this.type;
    }
}
