/*
 * Adds three POST requests to the inherited bind controller, each made with the base request
 * builder and resolved through getUrl. Login and user info set no body, while the field upload
 * sends the caller's map as a JSON object. Results reach only the Volley listeners passed in, and
 * each call fires its request at once.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.wx.WxBindNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

import java.util.Map;

/**
 * 微信账号网络请求：绑定微信（沿用 WxBindNetController）、登录、用户信息、上传用户字段
 */
public class WxAccountNetController extends WxBindNetController {
    private static final String API_LOGIN = StringDecoder.decode("");
    private static final String API_USER_INFO = StringDecoder.decode("");
    private static final String API_USER_FIELDS = StringDecoder.decode("");

    public WxAccountNetController(Context context) {
        super(context);
    }

    public void requestLogin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike uploadUserFields, no Json body is set here, so the builder sends whatever it
        // defaults to.
        requestBuilder()
                .Url(getUrl(API_LOGIN))
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    public void requestUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        requestBuilder()
                .Url(getUrl(API_USER_INFO))
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    public void uploadUserFields(Map<String, String> fields, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        requestBuilder()
                .Url(getUrl(API_USER_FIELDS))
                .Json(new JSONObject(fields))
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
