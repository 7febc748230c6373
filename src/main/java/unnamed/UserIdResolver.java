/*
 * Picks the user id for novel content: the id from params unless auto account is on. In that case
 * it takes the Wx login result's user id, then a device id from the ad service, then the Android
 * ID.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.content.novel.NovelParams;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;

public final class UserIdResolver {
    public static String resolveUserId(NovelParams params) {
        String userId = params.getUserId();

        if (!params.isAutoAccount()) {
            return userId;
        }

        IUserService userService = ModuleService.getService(IUserService.class);
        // Without a user service the id from params is returned even for auto accounts.
        if (userService == null) {
            return userId;
        }

        WxUserLoginResult wxInfo = userService.getWxUserInfo();
        String autoId;

        if (wxInfo != null) {
            // A login result wins even if its user id is null or empty; the device-id fallbacks
            // run only when there is no login result.
            autoId = wxInfo.getUserId();
        } else {
            IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
            autoId = adService == null ? null : adService.getMidInfoDeviceId();
            if (TextUtils.isEmpty(autoId)) {
                autoId = Machine.getAndroidId(userService.getApplicationContext());
            }
        }

        return autoId;
    }
}
