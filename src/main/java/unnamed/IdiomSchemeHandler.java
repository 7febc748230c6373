/*
 * Reads the url string as JSON. When the value under a decoded key matches a decoded constant, it
 * opens the string under a second key as an ACTION_VIEW intent limited to this app's own package.
 * It returns true only after startActivity; bad JSON or launch errors are caught and give false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 成语页: 按 JSON 中给出的页面地址打开成语活动页
 */
public class IdiomSchemeHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            JSONObject jsonObject = new JSONObject(url);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                String page = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(page)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
                // setPackage keeps the page from resolving to another app's activity.
                intent.setPackage(context.getPackageName());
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
