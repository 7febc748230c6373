/*
 * Bridges an authorization callback to the login flow: invoke forwards each AuthCode, together
 * with the stored listener, to LoginRequester.handleAuthResult and returns that call's Void
 * result.
 */
package unnamed;

import com.obraren.tool.auth.AuthCode;

import org.json.JSONObject;

/**
 * 把授权结果交给 LoginRequester 按结果码分发给登录回调
 */
public class LoginCallbackAdapter implements Callback2<AuthCode, Void> {
    private final CallbackListener<JSONObject> callbackListener;

    public LoginCallbackAdapter(CallbackListener<JSONObject> callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public Void invoke(AuthCode authCode) {
        return LoginRequester.handleAuthResult(callbackListener, authCode);
    }
}
