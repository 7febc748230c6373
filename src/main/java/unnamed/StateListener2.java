/*
 * Callback pair with no arguments for stop and start notifications.
 */
package unnamed;

public interface StateListener2 {
    void onStop();

    void onStart();
}
