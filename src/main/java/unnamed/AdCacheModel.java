/*
 * Tracks today's show count in SharedPreferences: the constructor restores the stored count only
 * when the stored day equals today, saveState increments it and stamps today, and the interval is
 * read from preferences on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的页面插屏的展示次数（按天）：第一次进入展示，之后每隔 interval 次展示
 */
public class AdCacheModel {

    private static final String PREFS = "ad_cache_model";
    private static final String KEY_DAY = "day";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_INTERVAL = "interval";

    private final SharedPreferences prefs;
    private int showCount;

    public AdCacheModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String today = today();
        // A stored day that differs from today, or none at all, resets the count to 0.
        showCount = today.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_SHOW_COUNT, 0) : 0;
    }

    public boolean isShouldShow() {
        return getInterval() > 0 || showCount <= 0;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getInterval() {
        return prefs.getInt(KEY_INTERVAL, 0);
    }

    public void saveState() {
        showCount++;
        prefs.edit().putString(KEY_DAY, today()).putInt(KEY_SHOW_COUNT, showCount).apply();
    }

    private static String today() {
        // Locale.US keeps the yyyyMMdd digits ASCII, so stored days compare equal across locales.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
