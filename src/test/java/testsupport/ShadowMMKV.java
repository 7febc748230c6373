/*
 * Robolectric shadow of MMKV that answers each native call from memory. An MMKV id is given a
 * numeric handle, and each handle owns a map from key to boxed value. Most instance methods get
 * the handle as an argument; the ones without it read the real object's nativeHandle field. Both
 * maps are static, so every MMKV instance in the process shares them until the resetter empties
 * them. Reads convert between some int, long and boolean values and otherwise fall back to the
 * caller's default.
 */
package testsupport;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/** MMKV's native library cannot load on the JVM: its native store is kept in memory, one map per MMKV id. */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
  @RealObject private MMKV realMMKV;
  /**
   * Handles are numbered from 1 in order of first use, so an id keeps its handle until reset.
   */
  private static final Map<String, Long> HANDLES = new HashMap<>();
  private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

  /**
   * Robolectric runs this between tests; without it, values written in one test would be read in
   * the next.
   */
  @Resetter
  public static synchronized void reset() {
    HANDLES.clear();
    STORES.clear();
  }

  /**
   * Creates the map on a handle's first use, so a read from a handle never written gives the
   * default rather than failing.
   */
  private static synchronized Map<String, Object> store(long handle) {
    return STORES.computeIfAbsent(handle, h -> new HashMap<>());
  }

  private static synchronized long handle(String id) {
    // The lambda reads the size before the new entry is added, so the first id gets 1 and the
    // second gets 2; handle 0 is never given out.
    return HANDLES.computeIfAbsent(id, i -> (long) HANDLES.size() + 1);
  }

  @SuppressWarnings("unchecked")
  private static <T> T read(long handle, String key, T defaultValue) {
    Object value = store(handle).get(key);
    if (value == null) {
      return defaultValue;
    }
    // MMKV keeps raw bytes: a value written as one type and read as another is read from those bytes, not refused
    if (defaultValue instanceof Integer && value instanceof Boolean) {
      return (T) Integer.valueOf((Boolean) value ? 1 : 0);
    }
    // Any stored Number counts: a long 2 reads as true, while a float 0.5 has longValue 0 and
    // reads as false.
    if (defaultValue instanceof Boolean && value instanceof Number) {
      return (T) Boolean.valueOf(((Number) value).longValue() != 0);
    }
    if (defaultValue instanceof Long && value instanceof Integer) {
      return (T) Long.valueOf((Integer) value);
    }
    // Narrowing keeps the low 32 bits, so a stored long 4294967297 reads back as int 1.
    if (defaultValue instanceof Integer && value instanceof Long) {
      return (T) Integer.valueOf(((Long) value).intValue());
    }
    // a value of another type: MMKV does not throw there and gives the default back
    if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
      return defaultValue;
    }
    return (T) value;
  }

  private static boolean write(long handle, String key, Object value) {
    store(handle).put(key, value);
    return true;
  }

  @Implementation
  protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel level) {
    // Only MMKV's static rootDir field is set. The cache folder, loader and log level are ignored,
    // and no native library is loaded.
    ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
    return rootDir;
  }

  @Implementation
  protected static long getMMKVWithID(String id, int mode, String cryptKey, String relativePath) {
    return handle(id);
  }

  @Implementation
  protected static long getDefaultMMKV(int mode, String cryptKey) {
    // The default instance is just the map of one fixed id, numbered like any other on first use.
    return handle("mmkv.default");
  }

  @Implementation
  protected static boolean checkProcessMode(long handle) {
    // Every handle passes the process-mode check.
    return true;
  }

  @Implementation
  protected static void setLogLevel(int level) {}

  @Implementation
  protected boolean encodeBool(long handle, String key, boolean value) { return write(handle, key, value); }

  @Implementation
  protected boolean decodeBool(long handle, String key, boolean defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeInt(long handle, String key, int value) { return write(handle, key, value); }

  @Implementation
  protected int decodeInt(long handle, String key, int defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeLong(long handle, String key, long value) { return write(handle, key, value); }

  @Implementation
  protected long decodeLong(long handle, String key, long defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeFloat(long handle, String key, float value) { return write(handle, key, value); }

  @Implementation
  protected float decodeFloat(long handle, String key, float defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeDouble(long handle, String key, double value) { return write(handle, key, value); }

  @Implementation
  protected double decodeDouble(long handle, String key, double defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeString(long handle, String key, String value) {
    // A null value removes the key instead of storing null, so containsKey is false afterward.
    if (value == null) {
      store(handle).remove(key);
      return true;
    }
    return write(handle, key, value);
  }

  @Implementation
  protected String decodeString(long handle, String key, String defaultValue) { return read(handle, key, defaultValue); }

  @Implementation
  protected boolean encodeSet(long handle, String key, String[] value) {
    // Duplicate items collapse into one entry, and the written order is not kept.
    Set<String> set = new HashSet<>();
    for (String item : value) set.add(item);
    return write(handle, key, set);
  }

  @Implementation
  @SuppressWarnings("unchecked")
  protected String[] decodeStringSet(long handle, String key) {
    Object set = store(handle).get(key);
    // Only a value written by encodeSet comes back. Any other value, or a missing key, yields
    // null, and the array order follows the HashSet.
    return set instanceof Set ? ((Set<String>) set).toArray(new String[0]) : null;
  }

  @Implementation
  protected boolean encodeBytes(long handle, String key, byte[] value) { return write(handle, key, value); }

  @Implementation
  protected byte[] decodeBytes(long handle, String key) {
    Object bytes = store(handle).get(key);
    // Bytes come back as the same array that was stored, with no copy made here; any other value
    // gives null.
    return bytes instanceof byte[] ? (byte[]) bytes : null;
  }

  @Implementation
  protected boolean containsKey(long handle, String key) { return store(handle).containsKey(key); }

  @Implementation
  protected long count(long handle) { return store(handle).size(); }

  @Implementation
  protected void removeValueForKey(long handle, String key) { store(handle).remove(key); }

  @Implementation
  protected void removeValuesForKeys(String[] keys) {
    // This method has no handle parameter, so the handle is read from the wrapped MMKV object's
    // nativeHandle field.
    long handle = ReflectionHelpers.getField(realMMKV, "nativeHandle");
    for (String key : keys) store(handle).remove(key);
  }

  @Implementation
  protected void clearAll() {
    long handle = ReflectionHelpers.getField(realMMKV, "nativeHandle");
    store(handle).clear();
  }

  @Implementation
  protected String[] allKeys() {
    long handle = ReflectionHelpers.getField(realMMKV, "nativeHandle");
    return store(handle).keySet().toArray(new String[0]);
  }
}
