/*
 * Wraps an int that is set at construction and held in a private field.
 */
package com.quavafen.stepaward.business.event;

public class IntValueHolder {

    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
