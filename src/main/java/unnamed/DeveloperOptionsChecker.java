/*
 * Reports whether developer settings and USB debugging are both on, and lets an earlier
 * shell-command probe force the answer to false. runShellCheck must run before
 * isDeveloperModeEnabled for the probe to count, because they share a static flag that starts
 * false and is only ever set to true.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.step_obraren.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeveloperOptionsChecker {
    /**
     * Once set to true, nothing here clears it, so every later isDeveloperModeEnabled call takes
     * the early-return branch.
     */
    private static boolean commandResultMatched = false;

    public static void runShellCheck() {
        try {
            // Run the shell command
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));

            // Read the first line of the process output
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();

            // Mark as matched when the line equals the expected value
            if (StringDecoder.decode("").equals(line)) {
                commandResultMatched = true;
            }
        } catch (Exception e) {
            // A failure to launch or read the command leaves the flag unchanged, so the check
            // falls through to the settings lookups.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否开启开发者模式以及是否打开USB调试
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        // 命令检测命中时直接返回false
        if (commandResultMatched) {
            AnalyticsReporter.trackElapsed(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else {
            // The report string joins both setting results into one value.
            AnalyticsReporter.trackElapsed(StringDecoder.decode(""), StringDecoder.decode("")
                    + Machine.isOpenDevelopmentSettings(context) + StringDecoder.decode("") + Machine.isOpenUsbDebug(context));
        }

        // Both settings are queried again here rather than reused from the report. The
        // short-circuit && skips the USB lookup when developer settings are off.
        return Machine.isOpenDevelopmentSettings(context) &&
                Machine.isOpenUsbDebug(context);
    }
}
