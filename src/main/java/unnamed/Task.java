/*
 * Single-method callback with no arguments and no result, named for completion.
 */
package unnamed;

public interface Task {
    void onFinished();
}
