/*
 * A lazily built singleton that fetches the install-reminder configuration with one GET request to
 * the server's base host plus a fixed path. requestConfig parses the JSON reply into ConfigData
 * and passes either the result or the error message to the caller's listener through
 * NetRequestNotify.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.installReminder.data.ConfigData;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestNotify;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Holds the application context rather than the one passed in, so the long-lived singleton
     * does not keep an Activity alive.
     */
    private final Context appContext;
    private static final String configPath = StringDecoder.decode("");
    /**
     * volatile, together with the second null check inside the lock, lets double-checked locking
     * create one instance across threads. Context arguments on later calls are ignored.
     */
    private static volatile ConfigFetcher instance = null;

    private ConfigFetcher(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ConfigFetcher getInstance(Context context) {
        if(instance == null){
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher(context);
                }
            }
        }
        return instance;
    }

    public void requestConfig(final ICommonRequestListener<ConfigData> listener) {
        String url = NetSeverUtils.getBaseHost() + configPath;
        NetRequest.requestBuilder(appContext)
                .Url(url)
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String json = response.toString();
                        // The reply object is turned back into a string so that fastjson can map
                        // it onto ConfigData.
                        ConfigData configData = JSON.parseObject(json, ConfigData.class);
                        NetRequestNotify.success(listener, configData);
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetRequestNotify.error(listener, error.getMessage());
                    }
                })
                .Method(Request.Method.GET)
                .build().request();
    }
}
