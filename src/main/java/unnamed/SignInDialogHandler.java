/*
 * One handler in a launch chain. It claims a scene string only when the string is JSON whose
 * action field equals a fixed value and which contains a dialog object. It then asks
 * ISupportService to show the sign-in dialog with that object's JSON and a SceneAdPath built from
 * two of its fields. Any other input, a parse error or any exception yields false, so the scene is
 * not handled here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * signInDialog handler dialog
 */
public class SignInDialogHandler extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String scene) {
        try {
            JSONObject jsonObject = new JSONObject(scene);
            String action = jsonObject.optString(StringDecoder.decode(""));
            // optString returns an empty string for a missing action, so the isEmpty check rejects
            // scenes without one.
            if (!TextUtils.isEmpty(action) && action.equals(StringDecoder.decode(""))) {
                JSONObject dialogObj = jsonObject.optJSONObject(StringDecoder.decode(""));
                if (dialogObj != null) {
                    String dialogJson = dialogObj.toString();
                    String sceneId = dialogObj.optString(StringDecoder.decode(""));
                    String sceneAdOfKey = dialogObj.optString(StringDecoder.decode(""));
                    SceneAdPath adPath = new SceneAdPath(sceneId, sceneAdOfKey);
                    // If getService returns null, the resulting NullPointerException is caught
                    // below and the method returns false.
                    ModuleService.getService(ISupportService.class).showSignInDialog(dialogJson, adPath);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
