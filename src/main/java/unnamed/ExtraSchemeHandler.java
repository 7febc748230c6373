/*
 * Reads the url string as JSON. When the value under a decoded key matches a decoded constant, it
 * opens the string under a second key with ACTION_VIEW. Every key of an optional nested JSON
 * object is copied into the intent as an extra. It returns true only once startActivity has run;
 * bad JSON or a failed launch is caught and gives false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 带附加参数的 scheme: 打开 scheme 地址, 附加参数作为 Intent 的 extra
 */
public class ExtraSchemeHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            JSONObject jsonObject = new JSONObject(url);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                String scheme = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(scheme)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                JSONObject extras = jsonObject.optJSONObject(StringDecoder.decode(""));
                if (extras != null) {
                    java.util.Iterator<String> keys = extras.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString turns values that are not strings into text, so a number 5
                        // becomes the extra "5" and every extra is a String.
                        intent.putExtra(key, extras.optString(key));
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
