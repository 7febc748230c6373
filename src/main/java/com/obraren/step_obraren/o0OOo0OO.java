package com.obraren.step_obraren;

/**
 * The same lookup as {@link StringDecoder} under the name that some callers use.
 */
public final class o0OOo0OO {

    private o0OOo0OO() {
    }

    public static String oOO0Oo0O(String value) {
        return StringDecoder.decode(value);
    }
}
