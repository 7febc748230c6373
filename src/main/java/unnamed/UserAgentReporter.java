/*
 * Posts to paths under the SdkYingzhong host. One method sends the device's web and HTTP
 * user-agent strings, and the other reports an error code and message. Each URL is getFunName's
 * value plus a decoded tail, joined by getUrl, and both methods send a JSON body by POST.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserAgentReporter extends BaseNetController {

    public UserAgentReporter(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getUrl(String tail) {
        // Overridden so that every request from this controller goes to the SdkYingzhong host.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostSdkYingzhong(),getFunName(),tail);
    }


    public void uploadUserAgent(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            // Empty user-agents are left out, so the body can be an empty object. The
            // single-argument URLEncoder.encode uses the platform's default charset.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }
            // The caller's success and failure listeners are passed straight to the request.
            SecurityNetRequest.requestBuilder(mContext)
                    .Url(url).Json(params).Success(success).Fail(fail).Method(Request.Method.POST)
                    .build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportError(int errorCode, String errorMessage) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), errorCode);
            params.put(StringDecoder.decode(""), errorMessage);
            // Goes through the inherited requestBuilder rather than SecurityNetRequest, and the
            // outcome is only logged, with nothing returned to the caller.
            requestBuilder().Url(url).Json(params)
                    .Success(response -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage + StringDecoder.decode(""));
                    })
                    .Fail(error -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    })
                    .Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
