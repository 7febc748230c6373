/*
 * Wraps one private SharedPreferences file, opened by name through the application context. Typed
 * getters return null, false, 0 or the given default when the key is absent or holds a different
 * type. Writes use apply, so they reach memory at once and disk asynchronously, with no success
 * result.
 */
package com.obraren.sceneadsdk.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个名字的 SharedPreferences; 读到别的类型的值时按没有该键处理
 */
public class SharePrefenceUtils {

    private final SharedPreferences sp;

    public SharePrefenceUtils(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        try {
            // SharedPreferences throws ClassCastException when the key holds another type, such as
            // an int read with getString. Catching it makes that case look like a missing key.
            return sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return sp.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key) {
        try {
            return sp.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return sp.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    /**
     * contains is true for a key of any type, so it can be true while a typed getter still returns
     * its fallback.
     */
    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
