/*
 * Event with an int type, read through getType, alongside the inherited code and data.
 */
package com.quavafen.stepaward.business.event;

public class TypeEvent extends BaseEvent2 {

    @SuppressWarnings("unused")
    private int type;

    public int getType() {
        return this.type;
    }
}
