/*
 * Singleton network controller that posts reports to the commerce host. getUrl joins that host,
 * the decoded function name and a path. postReport builds a JSON body and sends it through the
 * base class's request builder, logging success or the error message.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final CommerceNetController instance = new CommerceNetController();
    }

    protected CommerceNetController() {
        super(SceneAdSdk.getApplication());
    }

    public static CommerceNetController getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getUrl(String pathName) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), pathName);
    }

    public void postReport(String soltId, String adId, String value) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), soltId);
            // The ad id is added only when adId is non-empty, so null or "" leaves that key out.
            // The slot id and value are always written.
            if (!TextUtils.isEmpty(adId)) {
                jSONObject.put(StringDecoder.decode(""), adId);
            }
            jSONObject.put(StringDecoder.decode(""), value);
            // The request runs asynchronously through the builder. The lambdas only log, so
            // callers get no result back from postReport.
            requestBuilder().Url(url).Json(jSONObject).Success(response -> {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            })
                    .Fail(error -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    }).Method(1).build().request();
        } catch (Exception e) {
            // JSONObject.put can throw JSONException. Any exception here is printed, and the
            // report is dropped without a retry.
            e.printStackTrace();
        }
    }
}
