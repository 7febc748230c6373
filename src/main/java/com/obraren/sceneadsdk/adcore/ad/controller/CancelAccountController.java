/*
 * Process-wide singleton that writes the account cancellation state to a preferences store:
 * whether cancellation was requested, whether it can still be withdrawn, and when it was
 * requested.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 账号注销状态的本地保存
 */
public final class CancelAccountController {

    private static volatile CancelAccountController instance;

    private final SharePrefenceUtils preferences;

    private CancelAccountController(Context context) {
        preferences = new SharePrefenceUtils(context, StringDecoder.decode(""));
    }

    public static CancelAccountController getInstance(Context context) {
        // Double-checked locking on a volatile field yields one instance. The application context
        // is kept so that a passed Activity is not held.
        if (instance == null) {
            synchronized (CancelAccountController.class) {
                if (instance == null) {
                    instance = new CancelAccountController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * @param cancelAccount   已申请注销
     * @param canCancel       可以撤销注销
     * @param applyCancelTime 申请注销的时间
     */
    public void setCancelState(boolean cancelAccount, boolean canCancel, long applyCancelTime) {
        preferences.putBoolean(StringDecoder.decode(""), cancelAccount);
        preferences.putBoolean(StringDecoder.decode(""), canCancel);
        preferences.putLong(StringDecoder.decode(""), applyCancelTime);
    }
}
