/*
 * Process-wide singleton that sends two kinds of network calls. requestConfig builds a URL from a
 * base address, the Android ID encrypted with AES, and the product id from ServiceRouter, then
 * fires it and only logs the outcome. request posts to another base address and hands the result
 * to the caller's callback.
 */
package unnamed;

import android.content.Context;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.AesCrypto;
import com.obraren.tool.utils.DebugLog;

public class ConfigRequester {

    private Context appContext;

    private static ConfigRequester instance;

    private ConfigRequester(Context context) {
        // Keeps the application context, so the singleton does not hold on to a passed Activity.
        this.appContext = context.getApplicationContext();
    }

    public static ConfigRequester getInstance(Context context) {
        // Only the context from the first call is used; contexts passed in later are ignored.
        if (instance == null) {
            synchronized (ConfigRequester.class) {
                if (instance == null) {
                    instance = new ConfigRequester(context);
                }
            }

        }

        return instance;
    }
    public void requestConfig() {
        // The try covers building the URL as well as sending it, so a failure in encryption or in
        // the router lookup is printed rather than thrown.
        try {
            // 设备标识加密后拼入请求地址
            String url = NetworkParams.getUrl(StringDecoder.decode("")) + StringDecoder.decode("") + AesCrypto.getInstance().encrypt(DeviceIdProvider.getAndroidId(appContext), StringDecoder.decode("")) + StringDecoder.decode("") + ServiceRouter.getInstance().getProductProvider().getPrdId();
            // The response is only logged; nothing is stored or returned to the caller.
            NetworkClient.request(url)
                    .execute(new IResponse<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            DebugLog.logDebugAuto(StringDecoder.decode(""));
                        }

                        @Override
                        public void onFailure(String errorCode, String throwable) {
                            // The failure log joins the error code and message into one line.
                            DebugLog.logDebugAuto(StringDecoder.decode("") + errorCode + StringDecoder.decode("") + throwable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike requestConfig, this method does not catch exceptions, and the outcome reaches the
     * caller's raw IResponse.
     */
    public void request(IResponse response) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(response);
    }
}
