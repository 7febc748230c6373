/*
 * Static helpers that POST to endpoints resolved by NetworkParams.getUrl and pass the parsed
 * result to the given IResponse. queryWithParam sends its string as one named parameter and
 * expects a JSON object back. fetchCount and fetchText send no parameters and expect an Integer
 * and a String.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

public class NetworkRequests {

    public static void queryWithParam(String s, IResponse<JSONObject> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""),s)
                .execute(iResponse);
    }

    public static void fetchCount(IResponse<Integer> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(iResponse);
    }

    public static void fetchText(IResponse<String> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(iResponse);
    }
}
