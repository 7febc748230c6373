/*
 * Wraps a task with a delay value that callers read; run clears the task after it finishes, so
 * later calls do nothing.
 */
package unnamed;

public class DelayedRunnable implements Runnable {
    public long delayMillis;

    private Runnable task;

    public DelayedRunnable(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
                task = null;
            }
        } catch (Throwable t) {
            // NoClassDefFoundError is swallowed silently; a task that throws is not cleared and
            // runs again on the next call.
            if (!(t instanceof NoClassDefFoundError)) {
                t.printStackTrace();
            }
        }
    }
}
