/*
 * Fetches a remote JSON record for a numeric position through the base network controller and
 * stores each non-empty response locally. fetchById keeps the caller's listener in a field and
 * sends a GET request that reports success back to this object. onResponse first passes the
 * response on to that listener and then saves its string form through StringPrefStore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 网络请求控制器，响应内容会保存到本地
 */
public class ConfigRequest extends BaseNetController implements Response.Listener<JSONObject> {

    private final String logTag = ConfigRequest.class.getSimpleName();

    /**
     * Each fetchById call overwrites this field, so if requests overlap, every response goes to
     * the listener set by the latest call.
     */
    private Response.Listener<JSONObject> listener;

    public ConfigRequest(Context context) {
        super(context);
    }

    public void fetchById(int position,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        this.listener = listener;
        // The URL is the base from getUrl, then a fixed suffix, then the position as decimal text;
        // for example, position 7 makes the URL end in "7".
        String url = getUrl(StringDecoder.decode(""))+StringDecoder.decode("")+position;

        // Errors thrown while building or sending the request are logged and swallowed here, so
        // errorListener is not called for them.
        try {
            requestBuilder()
                    .Url(url)
                    .Json(new JSONObject())
                    .Success(this)
                    .Fail(errorListener)
                    .Method(Request.Method.GET)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onResponse(JSONObject response) {

        // The caller is notified before the response is saved.
        if (listener != null) {
            listener.onResponse(response);
        }

        // A null response becomes an empty string, and the emptiness check below then skips saving
        // it.
        String content = response != null ? response.toString() : "";
        if (!TextUtils.isEmpty(content)) {
            StringPrefStore.getInstance(mContext).saveValue(content);
        }
    }
}
