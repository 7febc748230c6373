/*
 * Static holder for a single LifecycleListener. setEnabled records the flag and then calls init,
 * and dispatchEvent calls onRelease; both calls are skipped while no listener is set.
 */
package unnamed;

public class ListenerHolder {

    private static LifecycleListener listener = null;
    private static boolean enabled;

    public interface LifecycleListener {
        void init();

        void onRelease();
    }

    public static void setEnabled(boolean enabled) {
        ListenerHolder.enabled = enabled;
        if (listener != null)
            listener.init();
    }

    public static void dispatchEvent() {
        if (listener != null)
            listener.onRelease();
    }
}
