/*
 * Static helpers that each send one network request to a fixed endpoint and hand the reply to the
 * caller's IResponse. Three of them build the URL with NetworkParams.getUrl. reportDeviceState
 * instead picks a host by whether the environment check is enabled and appends its path. Only
 * checkAbTestSwitch goes through NetworkClient.post.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.abtest.ABTestMyViewPopUpsInfo;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.EnvironmentCheck;

public class RemoteConfigRequests {

    public static void checkFeatureSwitch(IResponse<Boolean> response) {
        String url = NetworkParams.getUrl(StringDecoder.decode(""));
        NetworkClient.request(url).execute(response);
    }

    // ab视图弹窗信息
    public static void fetchMyViewPopUps(IResponse<ABTestMyViewPopUpsInfo> response) {
        String url = NetworkParams.getUrl(StringDecoder.decode(""));
        NetworkClient.request(url).execute(response);
    }

    public static void reportDeviceState(IResponse<Boolean> response) {
        String url = NetworkParams.resolveHost(EnvironmentCheck.isCheckEnabled()) + StringDecoder.decode("");
        NetworkClient.request(url).execute(response);
    }

    public static void checkAbTestSwitch(IResponse<Boolean> response) {
        String url = NetworkParams.getUrl(StringDecoder.decode(""));
        NetworkClient.post(url)
                .execute(response);
    }


}
