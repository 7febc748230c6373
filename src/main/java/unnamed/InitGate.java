/*
 * Static initialized flag: setInitialized stores it and calls the listener, if one is set, for
 * either value, while reset clears it without notifying.
 */
package unnamed;

public class InitGate {
    private static boolean initialized;
    private static InitListener listener;

    public static void setInitialized(boolean initialized) {
        InitGate.initialized = initialized;
        if (listener != null) {
            listener.init();
        }
    }

    public static void reset() {
        InitGate.initialized = false;
    }

    public interface InitListener {
        void init();
    }
}
