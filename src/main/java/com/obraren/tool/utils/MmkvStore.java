/*
 * Wraps a single MMKV store, opened at class load, behind static typed getters and setters. The
 * one-argument getters default to 0, false or "". Every call reads or writes the same shared
 * instance.
 */
package com.obraren.tool.utils;

import com.tencent.mmkv.MMKV;
import com.obraren.step_obraren.StringDecoder;

public class MmkvStore {
  /**
   * Multi-process mode lets several app processes share this store. MMKV must be initialized
   * before this class loads, or opening the store fails.
   */
  private static MMKV kv = MMKV.mmkvWithID(
      StringDecoder.decode(""),
      MMKV.MULTI_PROCESS_MODE);


  public static double getDouble(String key) {
    return getDouble(key, 0);
  }

  public static void putString(String key, String value) {
    kv.encode(key, value);
  }

  public static int getInt(String key, int defValue) {
    return kv.decodeInt(key, defValue);
  }

  public static float getFloat(String key, float defValue) {
    return kv.decodeFloat(key, defValue);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return kv.decodeBool(key, defValue);
  }

  /**
   * Unboxes the value, so a null Integer throws a NullPointerException.
   */
  public static void putInteger(String key, Integer value) {
    kv.encode(key, value.intValue());
  }

  public static void putBoolean(String key, boolean b) {
    kv.encode(key, b);
  }

  public static void putLong(String key, long l) {
    kv.encode(key, l);
  }


  public static boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public static String getString(String key) {
    return getString(key, "");
  }

  public static double getDouble(String key, double defValue) {
    return kv.decodeDouble(key, defValue);
  }

  public static String getString(String key, String defValue) {
    return kv.decodeString(key, defValue);
  }

  public static long getLong(String key) {
    return getLong(key, 0);
  }

  /**
   * Despite its name, defValue is the value that gets stored.
   */
  public static void putDouble(String key, double defValue) {
    kv.encode(key, defValue);
  }

  public static long getLong(String key, long defValue) {
    return kv.decodeLong(key, defValue);
  }

  public static int getInt(String key) {
    return getInt(key, 0);
  }
}
