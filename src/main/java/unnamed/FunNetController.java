/*
 * Sends named function requests through the inherited request builder as GET calls with an empty
 * JSON body, and hands responses and failures to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class FunNetController extends BaseNetController {


    protected FunNetController(Context context) {
        super(context);
    }

    protected void requestFunction(String function, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The URL comes from the inherited getUrl, applied to a decoded prefix followed by the
        // function name.
        final String url = getUrl(StringDecoder.decode("") + function);
        JSONObject json = new JSONObject();

        requestBuilder()
                .Url(url)
                .Json(json)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.GET)
                .build()
                .request();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
