/*
 * Thin static pass-through to StringLookup.lookup for the given key.
 */
package unnamed;

public class StringResolver {
    /**
     * 解析字符串常量
     */
    public static String resolve(String key) {
        return StringLookup.lookup(key);
    }
}
