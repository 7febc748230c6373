/*
 * Posts to a server URL that NetworkParams builds from a decoded path, and passes the resulting
 * FloatWindowABBean or the failure to the given IResponse.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

public class FloatWindowABApi {
    public static void request(IResponse<FloatWindowABBean> response) {
        NetworkClient
                .post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(response);
    }
}
