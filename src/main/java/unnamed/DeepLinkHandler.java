/*
 * Parses value as JSON and, when its type field equals one fixed constant, launches the nested
 * object's uri through TuiaLauncher with a SceneAdPath built from two more fields of that nested
 * object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.TuiaLauncher;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class DeepLinkHandler extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, final String value) {
        try {
            JSONObject object = new JSONObject(value);
            String type = object.optString(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(type)) {
                if(type.equals(StringDecoder.decode(""))) {
                    JSONObject deepLink = object.optJSONObject(StringDecoder.decode(""));
                    if( deepLink != null ) {
                        String uri = deepLink.optString(StringDecoder.decode(""));
                        String start = deepLink.optString(StringDecoder.decode(""));
                        String end = deepLink.optString(StringDecoder.decode(""));
                        if(!TextUtils.isEmpty(uri)) {
                            TuiaLauncher.launch(context, uri, 0, new SceneAdPath(start, end));
                        }
                    }

                    // Once the type matches, the input counts as handled even if the nested object
                    // or uri is missing and nothing is launched.
                    return true;
                }
            }
        }catch (Exception e) {
            // Malformed JSON or an exception from the launch ends here, and the method then
            // returns false.
            e.printStackTrace();
        }

        return false;
    }
}
