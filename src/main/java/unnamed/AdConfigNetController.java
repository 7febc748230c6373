/*
 * Singleton network controller that posts an ad-config request for one position and hands the
 * parsed KsBidResponse back to the caller. The single instance is bound to the SDK application
 * context and built lazily through a holder class. requestAdConfig fills a request bean with the
 * token and a one-entry impression list, turns it into a JSONObject and sends it through
 * SecurityNetRequest. Success and failure reach the caller only through the supplied listener,
 * including a failure to build the JSON.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigNetController extends BaseNetController {
    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost3();
    }

    protected AdConfigNetController() {
        super(SceneAdSdk.getApplication());
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, when this holder is first used, so
     * creation is lazy and needs no locking.
     */
    private static class InstanceHolder {
        private static final AdConfigNetController INSTANCE = new AdConfigNetController();
    }

    public static AdConfigNetController getInstance() {
        return AdConfigNetController.InstanceHolder.INSTANCE;
    }

    public final void requestAdConfig(String token, String positionId, final ICommonRequestListener<KsBidResponse> listener) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            AdConfigResponse request = new AdConfigResponse();
            request.sdkToken = token;
            AdConfigResponse.AdImpInfo info = new AdConfigResponse.AdImpInfo();
            info.positionId = positionId;
            // The request always carries exactly one impression entry, for the given position.
            List<AdConfigResponse.AdImpInfo> list = new ArrayList<>();
            list.add(info);
            request.adImpInfoList = list;
            // The bean is serialized with fastjson and re-read as an org.json JSONObject, because
            // the request builder takes that type; a bad conversion ends in the JSONException
            // branch.
            JSONObject params = new JSONObject(JSON.toJSONString(request));
            SecurityNetRequest netRequest = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(params)
                    .Method(1)
                    .Success(json -> {
                        final KsBidResponse response = JSON.parseObject(json.toString(), KsBidResponse.class);
                        listener.onSuccess(response);
                    })
                    .Fail(error -> listener.onFail(error.getMessage()))
                    .build();
            netRequest.request();
        } catch (JSONException e) {
            // Only a failure while building the params lands here, and the caller sees it through
            // onFail in the same way as a network error.
            listener.onFail(e.getMessage());
        }
    }
}
