/*
 * Link in a launch chain that handles route JSON. It accepts only routes whose type field equals
 * one fixed value. For such a route it copies entrance, source and define id from the optional
 * extras into an Intent, then opens the activity through ISupportService.openSignFuliActivity. It
 * returns true only when that launch call completes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 签到福利路由处理
 *
 */
public class SignFuliRouteHandler extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String routeJson) {

        try {
            // Malformed JSON throws JSONException, which is caught below and makes the method
            // return false.
            JSONObject jsonObject = new JSONObject(routeJson);
            String routeType = jsonObject.optString(StringDecoder.decode(""));

            // A missing or different route type leaves the route for other handlers.
            if (TextUtils.isEmpty(routeType) || !routeType.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject extras = jsonObject.optJSONObject(StringDecoder.decode(""));
            // Without an extras object, defineId stays null and the path keeps its default values.
            String defineId = null;
            SceneAdPath path = new SceneAdPath();
            if (null != extras) {
                String activityEntrance = extras.optString(StringDecoder.decode(""));
                String activitySource = extras.optString(StringDecoder.decode(""));
                path.setActivityEntrance(activityEntrance);
                path.setActivitySource(activitySource);
                // optString returns an empty string for missing keys, so defineId is never null
                // once extras exist.
                defineId = extras.optString(StringDecoder.decode(""));
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), defineId);
            intent.putExtra(StringDecoder.decode(""), path);
            LaunchHelper.putJsonExtra(intent, extras);
            LaunchHelper.putStringExtras(intent, StringDecoder.decode(""), null);
            // A failure in looking up the service or in the launch is also caught, and the method
            // returns false.
            ModuleService.getService(ISupportService.class).openSignFuliActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
