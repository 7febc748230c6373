/*
 * Holds an int code, with a getter and a setter, and a String type that can only be read.
 */
package com.quavafen.stepaward.business.event;

public class EventData {

    private int code;
    private String type;

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
