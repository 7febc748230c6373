/*
 * Caches three remote switches in static flags. refreshAll fills them by firing three independent
 * RemoteConfigRequests calls without waiting for them. Until a reply arrives each flag keeps its
 * default of false, and the replies may land in any order. isFeatureEnabled is the reader of
 * featureEnabled.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

public class RemoteFeatureFlags {

    private static final String logTag = StringDecoder.decode("");
    private static boolean featureEnabled;
    private static boolean featureInverted = false;
    private static boolean remoteEnabled = false;

    private static void fetchRemoteEnabled() {
        RemoteConfigRequests.checkAbTestSwitch(new IResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + t);
                remoteEnabled = t;
            }

            // On failure, remoteEnabled is reset to false rather than keeping an earlier value.
            @Override
            public void onFailure(String code, String message) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                remoteEnabled = false;
            }
        });
    }

    public static void refreshAll() {
        fetchFeatureEnabled();
        fetchFeatureInverted();
        fetchRemoteEnabled();
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    private static void fetchFeatureEnabled() {
        RemoteConfigRequests.checkFeatureSwitch(new IResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + t);
                featureEnabled = t;
            }

            // On failure, featureEnabled keeps whatever value it had before.
            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    private static void fetchFeatureInverted() {
        RemoteConfigRequests.reportDeviceState(new IResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + !t);
                // The reply is stored inverted: a true reply sets featureInverted to false. On
                // failure the flag keeps its value.
                featureInverted = !t;
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
    }
}
