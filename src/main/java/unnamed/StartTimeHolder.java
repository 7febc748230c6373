/*
 * Holds a static start time, zero until assigned, read through getStartTime.
 */
package unnamed;

public class StartTimeHolder {
    private static long startTime = 0;

    public static long getStartTime() {
        return startTime;
    }

}
