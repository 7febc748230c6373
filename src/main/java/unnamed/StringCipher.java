/*
 * Static pass-through to EncodeUtils.encode, so null handling and output format are those of
 * EncodeUtils.
 */
package unnamed;

import com.obraren.sceneadsdk.encode.EncodeUtils;

/**
 * 本地保存前对文本编码
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String encode(String text) {
        return EncodeUtils.encode(text);
    }
}
