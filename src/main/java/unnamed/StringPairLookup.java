package unnamed;

import kotlin.Pair;

/**
 * Looks a config text up among the build's hidden strings: first = whether it was found, second = the value.
 * This build holds no table for them, so nothing is found and the text comes back unchanged.
 */
public final class StringPairLookup {

    private StringPairLookup() {
    }

    public static Pair<Boolean, String> lookup(String key) {
        return new Pair<>(Boolean.FALSE, key);
    }
}
