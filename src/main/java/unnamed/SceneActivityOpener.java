/*
 * Handles the launch extra in the chain: it parses the extra as JSON and claims it when one field
 * has one expected value, opening the host's main activity in a new task if one is configured. It
 * returns true for that match even with no activity, and false for any other or unparseable
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class SceneActivityOpener extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String extraString) {
        try {
            JSONObject jsonObject = new JSONObject(extraString);
            String extra = jsonObject.optString(StringDecoder.decode("TUFGUQ=="));
            if (!TextUtils.isEmpty(extra) && extra.equals(StringDecoder.decode("VVlDWlddalpSUFY="))) {
                if (SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getMainActivityClass() != null) {
                    Intent main = new Intent(context, SceneAdSdk.getAdParams().getMainActivityClass());
                    // Needed because the given Context may not be an Activity.
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(main);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
