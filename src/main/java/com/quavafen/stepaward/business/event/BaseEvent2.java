/*
 * Carries an int code and an optional data object for passing between parts of the app.
 */
package com.quavafen.stepaward.business.event;

public class BaseEvent2 {

    protected int code;
    protected Object data;

    public BaseEvent2() {
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public BaseEvent2(int code) {
        this(code, null);
    }

    /**
     * Sets both fields directly; the one-argument form passes null for data.
     */
    public BaseEvent2(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
