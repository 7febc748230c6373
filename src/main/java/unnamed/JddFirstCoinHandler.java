/*
 * Parses the incoming string as JSON, and when its type field equals the value from StringDecoder,
 * builds a SceneAdPath from the optional data object's entrance and source fields. It then asks
 * the user service to add the jdd first-time coin. It returns false in every case, including after
 * the coin call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 解析 JSON 并添加 jdd 首次金币
 *
 */
public class JddFirstCoinHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            // A string that is not JSON throws here and is caught below, so bad input only prints
            // a stack trace.
            JSONObject jsonObject = new JSONObject(url);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type)) {
                if (type.equals(StringDecoder.decode(""))) {
                    JSONObject dataObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                    SceneAdPath sceneAdPath = new SceneAdPath();
                    // When the data object is missing, the path keeps its default fields, and
                    // missing keys inside it become empty strings.
                    if (dataObject != null) {
                        String activityEntrance = dataObject.optString(StringDecoder.decode(""), "");
                        sceneAdPath.setActivityEntrance(activityEntrance);
                        String activitySource = dataObject.optString(StringDecoder.decode(""), "");
                        sceneAdPath.setActivitySource(activitySource);
                    }
                    IUserService service = ModuleService.getService(IUserService.class);
                    service.addJddFirstCoin(sceneAdPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
