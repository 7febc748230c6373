/*
 * Eager singleton whose encoder() hands out the standard java.util.Base64 encoder, which Android
 * offers from API 26.
 */
package unnamed;

import java.util.Base64;

/**
 * Base64 编解码器的提供者
 */
public final class CodecProvider {

    private static final CodecProvider INSTANCE = new CodecProvider();

    private CodecProvider() {
    }

    public static CodecProvider getInstance() {
        return INSTANCE;
    }

    public Base64.Encoder encoder() {
        return Base64.getEncoder();
    }
}
