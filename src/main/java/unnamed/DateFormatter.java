/*
 * Formats millisecond timestamps as text with SimpleDateFormat and keeps one format object per
 * pattern per thread. formatTime picks the pattern and calls getFormat. getFormat looks up or
 * creates a ThreadLocal for that pattern in a shared map guarded by the class lock.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatter {
    public static final String timeFormatPattern = StringDecoder.decode("");
    public static final String defaultDatePattern = StringDecoder.decode("");
    /**
     * The map is keyed by pattern only, so the locale passed in applies only when a pattern's
     * ThreadLocal is first created.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    private static synchronized SimpleDateFormat getFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatThreadLocal = formatCache.get(pattern);
        if (formatThreadLocal == null) {
            formatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    // A pattern that SimpleDateFormat rejects leaves sdf null, and formatTime then
                    // returns "".
                    SimpleDateFormat sdf = null;
                    try {
                        sdf = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                    }
                    return sdf;
                }
            };
            // only cache patterns that produced a usable format
            if (formatThreadLocal.get() != null) {
                formatCache.put(pattern, formatThreadLocal);
            }
        }
        return formatThreadLocal.get();
    }

    public static String formatTime(long time, String pattern) {

        // A null or empty pattern falls back to defaultDatePattern.
        SimpleDateFormat sdf = getFormat(TextUtils.isEmpty(pattern) ? defaultDatePattern : pattern,
                Locale.getDefault());
        if (sdf == null) {
            return "";
        }
        String result = "";
        try {
            // A formatting error also yields "" instead of propagating.
            result = sdf.format(time);
        } catch (IllegalArgumentException iae) {
        }
        return result;
    }
}
