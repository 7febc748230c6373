/*
 * Stores four boolean flags in the default SharedPrefs under decoded keys, opening the store
 * afresh on every call. Flags two to four default to false and are set directly. Flag one defaults
 * to true and is meant to be read through consumeFlagOne, which clears it.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.utils.SharedPrefs;
import com.obraren.step_obraren.StringDecoder;

public class PrefFlags {
    private static final String KEY_FLAG_ONE = StringDecoder.decode("");
    private static final String KEY_FLAG_TWO = StringDecoder.decode("");
    private static final String KEY_FLAG_THREE = StringDecoder.decode("");
    private static final String KEY_FLAG_FOUR = StringDecoder.decode("");

    public static void initFlags(Context context) {
    }

    public static void setFlagTwo(Context context, boolean enabled) {
        SharedPrefs prefs = SharedPrefs.openDefault(context);
        prefs.putBoolean(KEY_FLAG_TWO, enabled);
        prefs.commit();
    }

    public static void setFlagThree(Context context, boolean enabled) {
        SharedPrefs prefs = SharedPrefs.openDefault(context);
        prefs.putBoolean(KEY_FLAG_THREE, enabled);
        prefs.commit();
    }

    public static void setFlagFour(Context context, boolean enabled) {
        SharedPrefs prefs = SharedPrefs.openDefault(context);
        prefs.putBoolean(KEY_FLAG_FOUR, enabled);
        prefs.commit();
    }

    // Consume flag one: returns current value and clears it (one-time)
    public static boolean consumeFlagOne(Context context) {
        SharedPrefs prefs = SharedPrefs.openDefault(context);
        // Returns true while the stored value is missing or true and stores false at once, so the
        // next call returns false. Once the value is false, nothing more is written.
        boolean value = prefs.getBoolean(KEY_FLAG_ONE, true);
        if (value) {
            prefs.putBoolean(KEY_FLAG_ONE, false);
            prefs.commit();
        }
        return value;
    }

    public static boolean isFlagTwoEnabled(Context context) {
        return SharedPrefs.openDefault(context).getBoolean(KEY_FLAG_TWO, false);
    }

    public static boolean isFlagThree(Context context) {
        return SharedPrefs.openDefault(context).getBoolean(KEY_FLAG_THREE, false);
    }

    public static boolean isFlagFour(Context context) {
        return SharedPrefs.openDefault(context).getBoolean(KEY_FLAG_FOUR, false);
    }
}
