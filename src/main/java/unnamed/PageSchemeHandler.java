/*
 * A launch handler that reads its url argument as JSON. When the type field matches a decoded
 * value and a page class name is present, it starts that Activity in a new task and returns true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 应用内页面: 按 JSON 中给出的 Activity 类名打开本应用的页面
 */
public class PageSchemeHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            // Text that is not a JSON object throws here, lands in the catch and makes the method
            // return false.
            JSONObject jsonObject = new JSONObject(url);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                String page = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(page)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, page);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An unknown class name throws here and also ends in false.
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
