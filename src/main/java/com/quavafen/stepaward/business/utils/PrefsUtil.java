/*
 * Reads and writes ints, longs and booleans in one private SharedPreferences file, named by a
 * string decoded at class load, through the app Context from Utils.getApp(). Each write uses
 * apply(), so a read right afterwards already sees the new value while the disk write finishes
 * later.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import com.obraren.step_obraren.StringDecoder;

public class PrefsUtil {

    public static final String PREFS_NAME = StringDecoder.decode("");

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Looked up on every call instead of cached; Android hands back the same instance for the same
     * name.
     */
    private static SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields 0L; unlike the other getters, it takes no default.
     */
    public static long getLong2(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
}
