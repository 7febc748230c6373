/*
 * Reads the url argument as JSON; when its type field matches and a link is present, canHandle
 * opens the link with ACTION_VIEW and returns true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 打开链接: 用系统中能处理该链接的应用(浏览器等)打开
 */
public class AppLaunchUrlHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            // Text that is not JSON throws here and ends in the catch, returning false.
            JSONObject jsonObject = new JSONObject(url);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                String link = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(link)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Needed because the context may not be an Activity, and starting an activity from
                // one without this flag throws.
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
