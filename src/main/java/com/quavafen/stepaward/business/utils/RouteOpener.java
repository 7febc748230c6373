/*
 * Opens an ARouter route only when the user session has no access token. The target URI is a
 * decoded prefix followed by the given path.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.obraren.step_obraren.StringDecoder;

import unnamed.UserSession;

public class RouteOpener {

    public static void openRoute(String routePath, Context context) {
        if (context == null) {
            return;
        }
        // TextUtils.isEmpty treats a null token and "" alike, so either one lets navigation
        // proceed.
        if (TextUtils.isEmpty(UserSession.getAccessToken())) {
            ARouter.getInstance().build(Uri.parse(StringDecoder.decode("") + routePath)).navigation();
        }
    }
}
