/*
 * Starts an authorization request through AuthManager and turns the resulting AuthCode into
 * CallbackListener callbacks. requestLogin wraps the listener in a LoginCallbackAdapter, and
 * handleAuthResult performs the dispatch by result code.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.auth.AuthManager;
import com.obraren.tool.auth.AuthCode;
import com.obraren.tool.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester {

    /**
     * 按授权结果码分发回调：0 成功，-1 与其他值分别走不同回调
     */
    static Void handleAuthResult(CallbackListener callbackListener, AuthCode authResult) {
        DebugLog.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + authResult.getCode());
        // The code is written into the JSON object first. Only the success path adds a second
        // entry and passes the object on; onCancel and onError receive no payload.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), authResult.getCode());
            int code = authResult.getCode();
            if (code != -1) {
                if (code != 0) {
                    callbackListener.onError();
                } else {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    callbackListener.onSuccess(result);
                }
            } else {
                callbackListener.onCancel();
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so in that case the listener may get no callback at
            // all.
            e.printStackTrace();
        }
        // Always returns null, because the Void return type carries no value.
        return null;
    }

    /**
     * 请求授权
     *
     * @param callbackListener 回调结果
     */
    public void requestLogin(CallbackListener<JSONObject> callbackListener) {
        AuthManager.INSTANCE.requestAuth(
                StringDecoder.decode(""),
                new LoginCallbackAdapter(callbackListener));
    }

}
