/*
 * Static sign-in requests: each builds a call to a decoded endpoint and passes the caller's
 * IResponse to execute. getSignData goes through NetworkClient.request, while the others post.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

public class SignApi {

    public static void getSignData(IResponse<SignResponseData> iResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    public static void getSignReward(IResponse<SignDialogRewardResData> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    /**
     * Raw IResponse: this signature does not fix the response body type.
     */
    public static void reportSign(IResponse iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    public static void updateSignRemind(boolean remind, IResponse<String> iResponse) {
        // remind is sent as a boolean parameter under a decoded key.
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), remind)
                .execute(iResponse);
    }
}
