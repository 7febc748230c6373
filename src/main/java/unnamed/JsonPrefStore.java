/*
 * Keeps one JSONObject as text under a single key in a SceneAdSdk preference file: getJson parses
 * it, saveJson writes it back whole.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrefStore {

	private final SharePrefenceUtils prefs;


	public JsonPrefStore() {
		this.prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
	}


	public JSONObject getJson() {
		String str = prefs.getString(StringDecoder.decode(""));
		JSONObject json = null;
		if (TextUtils.isEmpty(str)) {
			json = new JSONObject();
		} else {
			try {
				json = new JSONObject(str);
			} catch (JSONException e) {
				// Unparsable stored text is only printed, so getJson then returns null rather than
				// an empty object.
				e.printStackTrace();
			}
		}

		return json;
	}

	public void saveJson(JSONObject json) {
		prefs.putString(StringDecoder.decode(""), json.toString());
	}
}
