package com.obraren.step_obraren;

/**
 * Looks up the strings that the code keeps out of sight. This build holds no table for them: each
 * lookup hands its argument back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
