/*
 * Posts a reward claim to the server and hands the reply to the caller's IResponse.
 * RewardRequester is the caller in this package.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONObject;

public class RewardApi {

    public static void postReward(int rewardId, int stepCount, String rewardSource, IResponse<JSONObject> response) {
        // The URL comes from NetworkParams. Params are added in the order id, step count, source,
        // each under its own key, before execute sends the request.
        NetworkClient.post(NetworkParams.getUrl(
                StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), rewardId)
                .addParam(StringDecoder.decode(""), stepCount)
                .addParam(StringDecoder.decode(""), rewardSource)
                .execute(response);
    }
}
