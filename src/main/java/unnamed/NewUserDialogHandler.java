/*
 * Parses a JSON body and, when its type matches one constant and a nested params object exists,
 * passes a string from that object to the support service to show a new-user dialog. It returns
 * true only after the dialog call; a parse failure or any other exception is printed and yields
 * false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 新用户弹窗处理器
 */
public class NewUserDialogHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String bodyJson) {
        try {
            JSONObject bodyObj = new JSONObject(bodyJson);
            String type = bodyObj.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject params = bodyObj.optJSONObject(StringDecoder.decode(""));
                if (params != null) {
                    // optString returns an empty string for a missing key, so the dialog is still
                    // requested with empty data.
                    String dialogData = params.optString(StringDecoder.decode(""));
                    ISupportService service = ModuleService.getService(ISupportService.class);
                    service.showZjtxNewUserDialog(dialogData);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
