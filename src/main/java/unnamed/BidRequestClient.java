/*
 * Singleton network controller that posts appId, placementId and token as JSON to a path on host3,
 * then hands the parsed BidResponse or the error message to the listener.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优量汇(GDT)服务端竞价: 把买方 token 和广告位发给竞价服务, 取回出价
 */
public final class BidRequestClient extends BaseNetController {

    public static BidRequestClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final BidRequestClient instance = new BidRequestClient();
    }

    private BidRequestClient() {
        // The context comes from SceneAdSdk.getApplication() at that moment.
        super(SceneAdSdk.getApplication());
    }

    @Override
    protected String getFunName() {
        return null;
    }

    public final void requestBid(String appId, String placementId, String token, ICommonRequestListener<BidResponse> listener) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""));
        // If building the JSON body throws, no request is sent and the listener is never called.
        try {
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("placementId", placementId);
            data.put("token", token);
            // On success fastjson parses the response's string form into BidResponse; on failure
            // only error.getMessage() reaches the listener.
            SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(data)
                    .Method(Request.Method.POST)
                    .Success(response -> listener.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)))
                    .Fail(error -> listener.onFail(error.getMessage()))
                    .build().request();
        } catch (JSONException ignored) {

        }
    }
}
