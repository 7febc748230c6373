/*
 * Static wrappers for three account requests. Each one builds a POST to a decoded endpoint through
 * NetworkClient, attaches its parameters, and hands the caller's IResponse to execute, so results
 * arrive only through that callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import java.util.Map;

public class LoginApi {

    public static void login(JSONObject params, IResponse<LoginResultBean> iResponse) {
        // Every entry of the fastjson object becomes a request parameter under its own key and raw
        // value; an empty object sends the POST with no parameters.
        RequestBuilder request = NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.addParam(entry.getKey(), entry.getValue());
        }
        request.execute(iResponse);
    }

    /**
     * openId is sent as the only parameter, under a decoded key.
     */
    public static void checkManyUser(String openId, IResponse<CheckManyUserDto> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), openId)
                .execute(iResponse);
    }

    /**
     * The raw IResponse leaves the result type unchecked, so the callback decides how to read the
     * body.
     */
    public static void loginByCode(String username, String code, IResponse iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), username)
                .addParam(StringDecoder.decode(""), code)
                .execute(iResponse);
    }
}
