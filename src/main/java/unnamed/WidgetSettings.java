/*
 * Stores widget state in MmkvStore under three fixed keys: an enabled flag, a cached JSON string
 * and a last-update time. Each method reads or writes one key directly, with defaults of false,
 * the empty string and 0.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.tool.utils.MmkvStore;

/**
 * 桌面小组件的本地设置：小组件是否已添加、缓存的资讯数据及其更新时间
 */
public class WidgetSettings {
    private static final String KEY_WIDGET_ENABLED = "widget_enabled";
    private static final String KEY_NEWS_DATA = "widget_news_data";
    private static final String KEY_LAST_UPDATE_TIME = "widget_news_update_time";

    public static void setWidgetEnabled(boolean enabled) {
        MmkvStore.putBoolean(KEY_WIDGET_ENABLED, enabled);
    }

    public static boolean isWidgetEnabled() {
        return MmkvStore.getBoolean(KEY_WIDGET_ENABLED, false);
    }

    public static void saveNewsData(String json) {
        MmkvStore.putString(KEY_NEWS_DATA, json);
    }

    public static String getNewsData() {
        return MmkvStore.getString(KEY_NEWS_DATA, "");
    }

    public static boolean hasCachedData() {
        // A missing entry falls back to the empty default, so it counts as no cache just like an
        // empty saved string.
        return !TextUtils.isEmpty(getNewsData());
    }

    public static void saveLastUpdateTime(long time) {
        MmkvStore.putLong(KEY_LAST_UPDATE_TIME, time);
    }

    public static long getLastUpdateTime() {
        // 0 comes back when no time was ever saved, so callers can treat it as never updated.
        return MmkvStore.getLong(KEY_LAST_UPDATE_TIME, 0L);
    }
}
