/*
 * Single-method callback that receives two boolean state values together.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(boolean firstState, boolean secondState);
}
