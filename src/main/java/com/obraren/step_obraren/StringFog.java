package com.obraren.step_obraren;

/**
 * The same lookup as {@link StringDecoder} under the name that some callers use.
 */
public final class StringFog {

    private StringFog() {
    }

    public static String decrypt(String value) {
        return StringDecoder.decrypt(value);
    }
}
