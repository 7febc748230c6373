/*
 * Lazily builds one shared instance that sends commerce-config requests through a
 * CommerceNetController and writes ad state flags to shared preferences. getInstance needs a
 * context only the first time it runs, to build the controller. saveAdState reads the application
 * from SceneAdSdk instead, so it does not depend on the context given to getInstance.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class AdConfigManager2 {

    private static final String tag = StringDecoder.decode("");
    /**
     * volatile so that the double-checked locking in getInstance lets other threads see a fully
     * constructed instance.
     */
    private static volatile AdConfigManager2 instance = null;

    private final CommerceNetController requester;

    private AdConfigManager2(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity alive.
        requester = new CommerceNetController(context.getApplicationContext());
    }

    /**
     * The context is used only when no instance exists yet; later calls return the existing
     * instance and ignore the argument.
     */
    public static AdConfigManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager2.class) {
                if (instance == null) {
                    instance = new AdConfigManager2(context);
                }
            }
        }

        return instance;
    }

    public void saveAdState(boolean majia, boolean jsb, long time) {
        // Each call opens a new preferences wrapper and writes the two booleans and the timestamp
        // under three separate keys.
        SharePrefenceUtils sharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        sharePrefenceUtils.putBoolean(StringDecoder.decode(""), majia);
        sharePrefenceUtils.putBoolean(StringDecoder.decode(""), jsb);
        sharePrefenceUtils.putLong(StringDecoder.decode(""), time);
    }

    public void fetchConfig(final Response.Listener<JSONObject> success, final Response.ErrorListener fail) {
        // The result reaches only the listeners passed in; nothing is cached here.
        requester.requestCommerceConfig(success, fail);
    }
}
