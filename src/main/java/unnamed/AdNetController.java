/*
 * Sends ad requests through one shared instance bound to the SDK's application context. requestAd
 * packs the session token and a single ad-lot string into an AdsConfigResponse, serialises it with
 * fastjson, and sends it through SecurityNetRequest to a URL built on the third host. One string
 * field of the response is parsed into AdBidResult and passed to the listener's onSuccess. When
 * parsing yields null or the request fails, onFail receives a message instead.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdNetController extends BaseNetController {

    private AdNetController() {
        super(SceneAdSdk.getApplication());
    }

    /**
     * Lazy holder: the instance is created the first time getInstance is called, and class
     * initialisation guarantees it is created only once.
     */
    private static class SingletonHolder {
        private static final AdNetController instance = new AdNetController();
    }

    public static AdNetController getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * Get data from ad service
     */
    public final void requestAd(String sessionToken,
                                String appkey,
                                String deviceid,
                                final ICommonRequestListener<AdBidResult> listener) {
        AdsConfigResponse cfg = new AdsConfigResponse();
        cfg.token = sessionToken;
        cfg.adsLots = new ArrayList<>();
        // The single ad lot joins decoded separators with the product id, appkey and deviceid in
        // that order; by Java string concatenation a null appkey or deviceid is appended as the
        // text null.
        cfg.adsLots.add(StringDecoder.decode("") + SceneAdSdk.getPrdid() + StringDecoder.decode("") + appkey
                + StringDecoder.decode("") + deviceid);

        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""));

        try {
            // fastjson produces the JSON text, which is parsed again into an org.json object so it
            // can be passed to the builder's Json call.
            JSONObject jsonObj = new JSONObject(JSON.toJSONString(cfg));
            SecurityNetRequest netRequest = (SecurityNetRequest) SecurityNetRequest
                    .requestBuilder(mContext)
                    .Url(url)
                    .Json(jsonObj)
                    .Method(1)
                    .Success(response -> {
                        // optString returns an empty string for a missing field, and fastjson
                        // returns null when parsing empty text, so a missing field ends in the
                        // null branch below.
                        final String str = response.optString(StringDecoder.decode(""));
                        AdBidResult parsedData = JSON.parseObject(str, AdBidResult.class);
                        // Empty ad response.
                        if (parsedData == null) {
                            listener.onFail(StringDecoder.decode(""));
                            return;
                        }
                        listener.onSuccess(parsedData);
                    })
                    .Fail(error -> listener.onFail(error.getMessage())).build();
            netRequest.request();
        } catch (Exception e) {
        }

    }
}
