/*
 * Mutable holder whose public int can be read and rewritten directly.
 */
package com.quavafen.stepaward.business.event;

public class CodeHolder {

    public int value;

    public CodeHolder(int value) {
        this.value = value;
    }
}
