/*
 * Holds two process-wide boolean flags, both false until set, with plain static getters and
 * setters and no synchronisation.
 */
package unnamed;

public class SwitchState {
    private static boolean firstFlag;
    private static boolean secondFlag;

    public static void setFirstFlag(boolean firstFlag) {
        SwitchState.firstFlag = firstFlag;
    }


    public static boolean getSecondFlag() {
        return secondFlag;
    }

    public static boolean getFirstFlag() {
        return firstFlag;
    }

    public static void setSecondFlag(boolean secondFlag) {
        SwitchState.secondFlag = secondFlag;
    }
}
