/*
 * Alipay account-authorization login. It starts an OpenAuthTask for the account-auth business
 * type, with a single parameter and a scheme built from the app's package name. It reports the
 * auth code read from the result bundle when the result is OK, and the memo text otherwise.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.OpenAuthTask;
import com.obraren.sceneadsdk.base.beans.ali.IAliCallback;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权登录: 成功时回调授权码, 否则回调失败说明
 */
class AliLoginService implements IAliLoginService {

    /**
     * The context is unused. The Context constructor exists because ModuleService creates this
     * class reflectively through exactly that signature.
     */
    AliLoginService(Context context) {
    }

    @Override
    public void callAliLoginAuthorize(Activity activity, IAliCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        new OpenAuthTask(activity).execute(activity.getPackageName() + StringDecoder.decode(""),
                OpenAuthTask.BizType.AccountAuth, params, (resultCode, memo, bundle) -> {
                    // With a null callback, the result is dropped.
                    if (callback == null) {
                        return;
                    }
                    // An OK result with a null bundle is reported as a failure, with the memo.
                    if (resultCode == OpenAuthTask.OK && bundle != null) {
                        callback.onSuccess(bundle.getString(StringDecoder.decode("")));
                    } else {
                        callback.onFail(memo);
                    }
                }, true);
    }
}
