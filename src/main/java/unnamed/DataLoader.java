/*
 * Posts to one server endpoint, whose url NetworkParams builds from a decoded path, and forwards
 * either the parsed JSON result or the failure message to the given LoadCallback.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONObject;

/**
 * 网页要的数据: 向服务器请求, 结果交给回调
 */
public class DataLoader {

    public static void load(final LoadCallback<JSONObject> callback) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The failure code is dropped; only msg reaches onError.
                        callback.onError(msg);
                    }
                });
    }
}
