/*
 * Sends a POST request to a commerce endpoint through the request builder that BaseNetController
 * provides. The JSON body carries the given action number, and the reply goes to the caller's
 * listeners. The constructor and requestCommerce are package-private, so only code in this package
 * can create the controller and send requests.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class CommerceController extends BaseNetController {

    private final String logTag = CommerceController.class.getSimpleName();

    CommerceController(Context context) {
        super(context);
    }

    /**
     * Returns before the request completes. The result arrives later on successListener or
     * errorListener.
     */
    void requestCommerce(int action, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String requestUrl = getHostCommerceNew(StringDecoder.decode(""));
        try {
            JSONObject requestPostJson = new JSONObject();
            requestPostJson.put(StringDecoder.decode(""), action);
            requestBuilder().Url(requestUrl)
                    .Json(requestPostJson)
                    .Success(successListener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
            
        }
        catch (Exception e) {
            // If building the JSON or the request throws, the error is only logged and neither
            // listener is called, so the caller gets no callback at all.
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + e.getLocalizedMessage());
        }
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * Exposes the context held by the base class.
     */
    public Context getContext() {
        return mContext;
    }
}
