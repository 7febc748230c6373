/*
 * Tracks ad state by calendar day. A day-of-year marker is saved in MMKV and decides whether today
 * differs from the last recorded day. The enabled flag, shown flag and cached string live only in
 * static memory, so they reset when the process restarts.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.MmkvStore;

import java.util.Calendar;

public class AdDailyState {
    /**
     * 保存上次记录日期（一年中的第几天）的key
     */
    private static final String todayKey = StringDecoder.decode("");

    /**
     * 总开关
     */
    private static boolean enabledFlag;
    /**
     * 是否已展示
     */
    private static boolean shownFlag;
    /**
     * 缓存的字符串
     */
    private static String cachedString;


    /**
     * Compares the stored day-of-year with today's. When nothing is stored, the default 0 can
     * never match a real day (1 to 366), so the first call returns true. Example: stored 45, today
     * 46 gives true; stored 46, today 46 gives false.
     */
    public static boolean isNewDay() {
        return MmkvStore.getInt(todayKey, 0)
                != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static void setEnabledFlag(boolean enabledFlag) {
        AdDailyState.enabledFlag = enabledFlag;
    }

    /**
     * Writes today's day-of-year under the same key that isNewDay reads, so isNewDay returns false
     * for the rest of that day.
     */
    public static void saveToday() {
        MmkvStore.putInteger(todayKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    public static String getCachedString() {
        return cachedString;
    }

    public static boolean isShownFlag() {
        return shownFlag;
    }

    public static void setCachedString(String cachedString) {
        AdDailyState.cachedString = cachedString;
    }

    public static void setShownFlag(boolean shownFlag) {
        AdDailyState.shownFlag = shownFlag;
    }
}
