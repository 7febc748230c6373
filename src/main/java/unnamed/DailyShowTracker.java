/*
 * Counts shows made within 24 hours of the first recorded launch, keeping the launch time and the
 * running total in preferences. init records the launch time once; countShow checks the window,
 * then increments, stores and reports the total. The window result is cached statically and, once
 * false, stays false for the rest of the process.
 */
package unnamed;

import com.quavafen.stepaward.business.utils.Logger2;
import com.quavafen.stepaward.business.utils.PrefsUtil;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class DailyShowTracker {

    static final String logTag = StringDecoder.decode("");

    private static final String storageKey = StringDecoder.decode("");
    private static final String countKey = StringDecoder.decode("");
    private static final String timeKey = StringDecoder.decode("");

    private static int shownCount = 0;
    private static int dailyCount = 0;
    private static boolean canShow = true;

    public static void init() {
        recordFirstLaunch();
    }

    public static void recordFirstLaunch() {
        // Keeps the first recorded time, so later calls never overwrite it.
        if (PrefsUtil.getLong2(timeKey) != 0) {
            return;
        }
        PrefsUtil.putLong2(timeKey, System.currentTimeMillis());
    }

    public static void countShow() {
        if (!isWithinDailyLimit()) {
            Logger2.info(logTag, StringDecoder.decode(""));
            return;
        }

        incrementDailyCount();
        SceneAdSdk.reportDeviceError(13, String.valueOf(dailyCount));
        Logger2.info(logTag, StringDecoder.decode("") + dailyCount);
    }

    private static void incrementDailyCount() {
        // Zero means the total is not yet loaded, so the stored total is read first; a stored 4
        // then becomes 5.
        if (dailyCount == 0) {
            dailyCount = PrefsUtil.getInt2(countKey, 0);
        }
        PrefsUtil.putInt2(countKey, ++dailyCount);
        Logger2.info(logTag, StringDecoder.decode("") + dailyCount);
    }

    private static boolean isWithinDailyLimit() {
        if (!canShow) {
            return false;
        }

        long first = PrefsUtil.getLong2(timeKey);
        if (first == 0) {
            canShow = true;
            return true;
        }

        long now = System.currentTimeMillis();
        int limitMilliseconds = 24 * 60 * 60 * 1000;
        // A launch 25 hours ago gives 90,000,000 ms, which is over the limit of 86,400,000, so the
        // window closes.
        canShow = now - first < limitMilliseconds;
        return canShow;
    }
}
