/*
 * Handles a launch scheme given as JSON. When the page value read from it matches the withdraw
 * page value, it opens the withdraw screen through the support service and returns true; otherwise
 * it returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 提现页面跳转处理器
 */
public class WithdrawSchemeHandler extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String scheme) {
        try {
            JSONObject jsonObject = new JSONObject(scheme);
            String page = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(page) && page.equals(StringDecoder.decode(""))) {
                ModuleService.getService(ISupportService.class).launchWithdrawActivity(context);
                return true;
            }
        } catch (Exception e) {
            // Input that is not JSON lands here and is treated as not handled.
            e.printStackTrace();
        }
        return false;
    }
}
