/*
 * Static wrappers that build each endpoint URL through NetworkParams, send it with NetworkClient
 * and deliver the parsed result to the given IResponse. getCounter uses NetworkClient.request,
 * while the other three use post.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import java.util.List;

public class TabApi {

    /**
     * Same shape as getGuideRewardAsync: a POST whose result parses as GuideRewardInfo.
     */
    public static void getGuideReward(IResponse<GuideRewardInfo> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    public static void getCounter(IResponse<Integer> iResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    public static void getMainTabs(IResponse<List<MainTabBean>> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }

    public static void getGuideRewardAsync(IResponse<GuideRewardInfo> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }
}
