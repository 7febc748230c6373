/*
 * Posts rewardId, stepNum and rewardCoin, in that order, as parameters to an endpoint path from
 * StringDecoder, and hands the JSONObject result to the caller's IResponse.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONObject;

public class CoinApi {

    public static void addCoin(int rewardId, int stepNum, int rewardCoin, IResponse<JSONObject> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), rewardId)
                .addParam(StringDecoder.decode(""), stepNum)
                .addParam(StringDecoder.decode(""), rewardCoin)
                .execute(iResponse);
    }
}
