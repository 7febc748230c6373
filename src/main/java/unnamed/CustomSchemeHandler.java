/*
 * Reads the incoming url string as a JSON object. When the value under one decoded key equals a
 * decoded constant, it opens the string under a second decoded key as an ACTION_VIEW intent.
 * canHandle both decides and launches, and returns true only after startActivity has been called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 自定义 scheme: 以 ACTION_VIEW 打开 JSON 中给出的 scheme 地址
 */
public class CustomSchemeHandler extends ChainLaunchHandler {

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
                // NEW_TASK is required when the context is not an Activity, for example an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Malformed JSON or a failed launch, such as no app for the scheme, is swallowed and
            // reported as not handled.
            e.printStackTrace();
        }
        return false;
    }
}
