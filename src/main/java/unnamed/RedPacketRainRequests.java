/*
 * Static helpers that send POST requests through NetworkClient to two endpoints resolved by
 * NetworkParams.getUrl and hand the results to the given IResponse.
 */
package unnamed;

import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespAwardInfo;
import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespDouble;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

/**
 * 红包雨模块请求类
 */
public class RedPacketRainRequests {

    /**
     * 领取红包雨奖励
     */
    public static void fetchRedPacketAward(int scale, IResponse<RespAwardInfo> response) {
        // scale is the only parameter sent; the double-reward request below sends none.
        NetworkClient.post(
                NetworkParams.getUrl(StringDecoder.decode(""))
        )
                .addParam(StringDecoder.decode(""), scale)
                .execute(response);
    }


    /**
     * 双倍奖励
     */
    public static void fetchDoubleReward(IResponse<RespDouble> response) {
        NetworkClient.post(
                NetworkParams.getUrl(StringDecoder.decode(""))
        ).execute(response);
    }
}
