/*
 * Static pass-through: lookup returns StringDecoder.decode applied to the given key.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

/**
 * The lookup behind {@link StringResolver}.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String lookup(String key) {
        return StringDecoder.decode(key);
    }
}
