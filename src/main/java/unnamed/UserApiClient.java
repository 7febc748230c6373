/*
 * Sends the user-info, login and bind requests as JSON POSTs through the base controller's request
 * builder. Each public method picks one coded path and one body and hands both to the private post
 * helper, so every request is built the same way. Success and failure go only to the Volley
 * listeners the caller passes in. Login and bind send the same three-field body from
 * accountParams; user info sends an empty object.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 用户账号网络请求: 用户信息、登录、绑定
 */
public class UserApiClient extends BaseNetController {
    private static final String API_USER_INFO = StringDecoder.decode("");
    private static final String API_LOGIN = StringDecoder.decode("");
    private static final String API_BIND = StringDecoder.decode("");

    public UserApiClient(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public void requestUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // An empty JSON object is sent rather than a null body, so this request is built exactly
        // like the other two.
        post(API_USER_INFO, new JSONObject(), listener, errorListener);
    }

    public void login(int applyUserCountMax, int mergeType, String signCode,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(API_LOGIN, accountParams(applyUserCountMax, mergeType, signCode), listener, errorListener);
    }

    public void bindAccount(int applyUserCountMax, int mergeType, String signCode,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(API_BIND, accountParams(applyUserCountMax, mergeType, signCode), listener, errorListener);
    }

    private JSONObject accountParams(int applyUserCountMax, int mergeType, String signCode) {
        JSONObject param = new JSONObject();
        // JSONObject.put declares JSONException; if one is thrown, the fields already put are kept
        // and the partly filled object is still sent.
        try {
            param.put(StringDecoder.decode(""), applyUserCountMax);
            param.put(StringDecoder.decode(""), mergeType);
            param.put(StringDecoder.decode(""), signCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    private void post(String path, JSONObject param, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Builds one POST per call and fires it at once, so a caller that needs the result must
        // keep the two listeners it passed.
        requestBuilder()
                .Url(getUrl(path))
                .Json(param)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
