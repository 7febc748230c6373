/*
 * A lazily created singleton that saves one string under a fixed key in its own preferences file,
 * logging each save, and reads it back.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

public class StringPrefStore {

    public static final String TAG = StringDecoder.decode("");
    private static StringPrefStore instance;

    private SharePrefenceUtils prefs;

    private StringPrefStore(Context context) {
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static StringPrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new StringPrefStore(context);
        }
        return instance;
    }

    public void saveValue(String data) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + data);
        prefs.putString(StringDecoder.decode(""), data);
    }

    public String getValue() {
        return prefs.getString(StringDecoder.decode(""));
    }

}
