/*
 * Concrete AbstractBinder whose onAttached hook does nothing.
 */
package unnamed;

public class NoopSubclass extends AbstractBinder {
    @Override
    void onAttached() {
    }
}
