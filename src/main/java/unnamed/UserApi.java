/*
 * Posts to one account endpoint, whose URL NetworkParams builds from a coded path, and passes the
 * outcome straight to the caller's IResponse.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

public class UserApi {

    public static void logout(IResponse<Object> iResponse) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(iResponse);
    }
}
