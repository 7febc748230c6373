// Stand-in for the Alipay SDK (com.alipay.sdk.app): the account-auth task. It never signs anyone in.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * The SDK hands the auth request to the Alipay app and answers through Callback on the main thread. There is no
 * Alipay app behind this stand-in: every request is answered NOT_INSTALLED with no result bundle, as the SDK
 * answers on a device without Alipay.
 */
public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }


    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean isShowLoading) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(NOT_INSTALLED, "Alipay is not installed", null));
    }
}
