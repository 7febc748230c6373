package com.obraren.step_obraren;

/**
 * The string resolver of package unnamed, under the package that most callers import.
 */
public class StringResolver extends unnamed.StringResolver {

    public static String decode(String key) {
        return resolve(key);
    }
}
