/*
 * Keeps a per-day set of ad keys and uses it to make reportResult return 5 for a random share of
 * failed results on whitelisted ad values. reportEvent adds a key when an event carries code 20001
 * and the target message, and drops it on any other event. Both paths act only for one decoded log
 * tag, and only after setConfig has enabled the filter. The set is cleared when the day of month
 * changes.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.LogUtils2;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DailyLimitFilter implements StatsReporter {

    private boolean enabled;
    private int currentDay;
    private int percentage;
    private List<String> whitelist;
    private Set<String> seenKeys;

    private final int targetCode = 20001;
    private final String targetTag = StringDecoder.decode("");

    public DailyLimitFilter() {
        currentDay = -1;
        seenKeys = new HashSet<>();
        enabled = false;
    }

    /**
     * 日期变更后重置统计数据
     */
    private void resetIfNewDay() {
        // Only the day of month is compared, so the set lives until the first call made on a
        // different day number.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currentDay == -1) {
            currentDay = today;
        } else if (currentDay != today) {
            seenKeys.clear();
            currentDay = today;
        }
    }

    @Override
    public void reportEvent(String adValue, String adKey, String logTag, int code, String message) {
        if (!enabled) {
            return;
        }
        if (!StringDecoder.decode("").equals(logTag)) {
            return;
        }
        resetIfNewDay();

        // Any non-target event for a key removes it, so a key stays listed only while its latest
        // event for this tag was the target one.
        boolean isTarget = code == targetCode && targetTag.equals(message);
        if (isTarget) {
            String key = normalizeKey(adKey);
            boolean isNew = seenKeys.add(key);
            if (isNew) {
                LogUtils2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adKey + "   " + adValue);
            }
        } else {
            String key = normalizeKey(adKey);
            boolean removed = seenKeys.remove(key);
            if (removed) {
                LogUtils2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adKey + "   " + adValue + code + "  " + message);
            }
        }
    }

    @Override
    public void reportError(String adKey, String logTag, String errorMsg) {

    }

    @Override
    public int reportResult(String adKey, String logTag, String adValue, boolean success, boolean custom) {
        if (!enabled) {
            return 0;
        }
        if (!StringDecoder.decode("").equals(logTag)) {
            return 0;
        }
        // Only plain failures count; a success or a custom result returns 0 at once.
        if (success || custom) {
            return 0;
        }
        if (TextUtils.isEmpty(adValue)) {
            return 0;
        }
        List<String> slots = whitelist;
        if (slots == null || !slots.contains(adValue)) {
            return 0;
        }
        resetIfNewDay();
        String key = normalizeKey(adKey);
        boolean isListed = seenKeys.contains(key);
        if (isListed) {
            // nextInt(100) gives 0 to 99, so percentage 30 lets 30 of the 100 values pass; 0 or
            // less never passes and 100 or more always does.
            int sample = new Random().nextInt(100);
            if (sample < percentage) {
                LogUtils2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adKey);
                return 5;
            } else {
                LogUtils2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adKey);
            }
        }
        return 0;
    }

    /**
     * A null or empty list disables the filter; percent is stored as given, with no range check.
     */
    public void setConfig(int percent, List<String> adValues) {
        this.percentage = percent;
        this.whitelist = adValues;
        enabled = adValues != null && adValues.size() > 0;

        String detail = adValues != null ? adValues.toString() : StringDecoder.decode("");
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(StringDecoder.decode("")).append(percent)
                .append(StringDecoder.decode("")).append(detail)
                .append(StringDecoder.decode(""))
                .append(enabled ? StringDecoder.decode("") : StringDecoder.decode(""))
                .append(StringDecoder.decode(""));
        LogUtils2.logInfo(StringDecoder.decode(""), infoBuilder.toString());
    }

    /**
     * Returns the key unchanged, so keys compare exactly, including case and null.
     */
    private String normalizeKey(String input) {
        return input;
    }
}
