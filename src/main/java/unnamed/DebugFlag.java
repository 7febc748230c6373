/*
 * Holds one mutable static flag, false until something sets it.
 */
package unnamed;

/**
 * SDK 是否处于调试模式
 */
public final class DebugFlag {

    public static boolean enabled;

    private DebugFlag() {
    }
}
