/*
 * A single static, non-volatile boolean, written through setPending.
 */
package unnamed;

/**
 * 网页要求返回后刷新的标记
 */
public class RefreshFlag {

    private static boolean pending;

    public static void setPending(boolean pending) {
        RefreshFlag.pending = pending;
    }
}
