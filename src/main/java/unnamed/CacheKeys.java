/*
 * Builds image-cache keys from the URI, an underscore and two size values. It compares keys by the
 * text before their last underscore, so keys of the same URI at different sizes compare equal.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Comparator;

public final class CacheKeys {
    public static String buildKey(String uri, ImageSize size) {
        return new StringBuilder(uri).append("_").append(size.o0OOo0OO()).append("").append(size.oOO0Oo0O()).toString();
    }

    public static Comparator<String> keyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String leftKey, String rightKey) {
                String left = leftKey.substring(0, leftKey.lastIndexOf("_"));
                String right = rightKey.substring(0, rightKey.lastIndexOf("_"));
                return left.compareTo(right);
            }
        };
    }
}
