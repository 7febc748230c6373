/*
 * Handles a launch scheme given as a JSON string. It checks for a fixed key value and a nested
 * JSON object, then copies many fields from that object into Intent extras, using per-field
 * defaults when a field is missing. It builds an ad-path URL from the page URL plus an ad type
 * path and token. The target activity is picked from the open type and page type, and the activity
 * is started. It returns true only when startActivity returns normally; malformed JSON or any
 * other exception is logged and gives false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.statistics.AdPathUrlBuilder;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class JumpSchemeHandler extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String scheme) {
        try {
            // A malformed scheme string throws JSONException here, which the catch at the end
            // turns into false.
            JSONObject jsonScheme = new JSONObject(scheme);
            String key = jsonScheme.optString(StringDecoder.decode(""));
            JSONObject value = jsonScheme.optJSONObject(StringDecoder.decode(""));
            // All three conditions must hold: the key is present, it equals the expected constant,
            // and the nested object exists; otherwise nothing is launched.
            if (TextUtils.isEmpty(key) || !key.equals(StringDecoder.decode("")) || value == null) {
                return false;
            }
            // optInt returns 0 for a missing or non-numeric field, so such schemes take the
            // non-style-1 branch below.
            int openType = value.optInt(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), openType);
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            String url = value.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), url);
            // The second argument of optBoolean is used when the field is absent or not a boolean,
            // so some flags default on (true) and others off (false).
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode(""), true));
            String adTypePath = value.optString(StringDecoder.decode(""));
            String adPathToken = value.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), adTypePath);
            intent.putExtra(StringDecoder.decode(""), adPathToken);
            // The path URL combines the raw url with a SceneAdPath built from the two path fields
            // read just above. Both the parts and the combined URL are passed as extras.
            String pathUrl = AdPathUrlBuilder.buildAdUrl(url, new SceneAdPath(adTypePath, adPathToken));
            intent.putExtra(StringDecoder.decode(""), pathUrl);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the context
            // passed in may not be an Activity.
            intent.setFlags(268435456);
            // This optBoolean has no default argument, so a missing field becomes false.
            intent.putExtra(StringDecoder.decode(""), value.optBoolean(StringDecoder.decode("")));
            // The whole nested object goes to the intent as well, in addition to the individual
            // extras copied above.
            LaunchHelper.putJsonExtra(intent, value);
            LaunchHelper.putStringExtras(intent, StringDecoder.decode(""), url);
            // Open type 1 always goes to the style-1 web view and skips the page-type check.
            if (openType == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            } else {
                String pageType = value.optString(StringDecoder.decode(""));
                // The detail activity class is looked up at run time from the IJPushService
                // module. Any other page type falls back to the common web view.
                if (StringDecoder.decode("").equals(pageType)) {
                    intent.putExtra(StringDecoder.decode(""), value.optString(StringDecoder.decode("")));
                    intent.setClass(context, ModuleService.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }
            }
            // A missing activity throws here; the exception is caught below, so the method returns
            // false instead of true.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
