/*
 * Process-wide singleton over one SharePrefenceUtils preference file. It records file paths and
 * stores string values under prefixed keys. appendFilePath keeps the paths as a single string,
 * each absolute path followed by separator, so readers split on separator to recover the list.
 * putValue stores each value under keyPrefix + key.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;

public class FileRecordStore {
    private static final String prefKey = StringDecoder.decode("");
    private static final String fileListKey = StringDecoder.decode("");
    public static final String separator = StringDecoder.decode("");

    private String keyPrefix = StringDecoder.decode("");
    private SharePrefenceUtils prefs;
    private static FileRecordStore instance;

    private FileRecordStore(Context context) {
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
    }

    private String prefixKey(String key){
        return keyPrefix + key;
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static FileRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (FileRecordStore.class) {
                if (instance == null) {
                    instance = new FileRecordStore(context);
                }
            }
        }
        return instance;
    }


    /**
     * Reads, concatenates and rewrites the whole list, so appending the same file twice stores its
     * path twice.
     */
    public void appendFilePath(File file){
        String oldList = prefs.getString(fileListKey);
        String newList = oldList + file.getAbsolutePath() + separator;
        prefs.putString(fileListKey, newList);
    }


    public void putValue(String key, String v){
        prefs.putString(prefixKey(key), v);
    }
}
