/*
 * Routes a landing-page launch request, given as a JSON string, to whoever can handle it. On class
 * load it looks up, by reflection, two static methods that take a Context and a String; a failed
 * lookup leaves that method null and the step is skipped. handleLaunch first applies optional
 * start settings from a nested object, then tries the primary method, then the secondary one only
 * if the first did not report success, and last falls back to LaunchChain. The remaining helpers
 * copy values into Intent extras or build a request string.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 落地页跳转管理
 */
public class LaunchHelper {
    private static Method PRIMARY_HANDLER ;
    private static Method SECONDARY_HANDLER;

    static {
        try {
            PRIMARY_HANDLER = Class.forName(StringDecoder.decrypt(""))
                    .getMethod(StringDecoder.decrypt(""), Context.class, String.class);
        }catch (Exception ignored){
        }

        try {
            SECONDARY_HANDLER = Class.forName(StringDecoder.decrypt(""))
                    .getMethod(StringDecoder.decrypt(""), Context.class, String.class);
        }catch (Exception ignored){
        }
    }

    public static void handleLaunch(Context ctx, String jsonStr) {
        boolean handle = false;
        // A parse or start failure is swallowed; the reflective handlers and the chain below still
        // get the raw string.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONObject startApp = jsonObject.optJSONObject(StringDecoder.decrypt(""));
            if(startApp != null){
                String channel = startApp.optString(StringDecoder.decrypt(""));
                if(!TextUtils.isEmpty(channel)){
                    SceneAdSdk.setCustomUserKey(channel);
                }

                String appChannel = startApp.optString(StringDecoder.decrypt(""));
                // optString yields an empty string when the key is absent, and unlike the user key
                // this value is passed on even when empty.
                StatisticsManager.setPendingChannel(appChannel);

                boolean startMainActivity = startApp.optBoolean(StringDecoder.decrypt(""), false);
                if(startMainActivity && SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getMainActivityClass() != null){
                    Intent intent = new Intent(ctx, SceneAdSdk.getAdParams().getMainActivityClass());
                    // Needed because ctx need not be an Activity, and starting an activity from
                    // any other context without a new task fails.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }

        try {
            if(PRIMARY_HANDLER != null){
                // invoke(null, ...) works only for a static method. A null return fails on
                // unboxing, which is caught, so handle stays false and the next step runs.
                handle = ( boolean) PRIMARY_HANDLER .invoke(null, ctx, jsonStr);
            }
        }catch (Exception ignored){}

        try {
            if(!handle && SECONDARY_HANDLER != null){
                handle = (boolean) SECONDARY_HANDLER.invoke(null, ctx, jsonStr);
            }
        }catch (Exception ignored){}

        // The chain runs only when neither reflective method returned true, including when both
        // are missing.
        if(!handle){
            LaunchChain.launch(ctx, jsonStr);
        }
    }


    public static void putStringExtras(Intent intent, String identity, String actJson){
        // Without an identity nothing is added, not even actJson.
        if(intent != null && !TextUtils.isEmpty(identity)){
            intent.putExtra(StringDecoder.decrypt(""), identity);
            if(!TextUtils.isEmpty(actJson)){
                intent.putExtra(StringDecoder.decrypt(""), actJson);
            }
        }
    }

    /**
     * @param jsonObject json对象
     */
    public static void putJsonExtra(Intent intent, JSONObject jsonObject){
        if(intent != null && jsonObject != null){
            // Copies one string field out of the object; if that field is missing, optString
            // stores an empty string.
            intent.putExtra(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt("")));
        }
    }

    public static String buildJson(String id, String params){
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decrypt(""), id);
            // If params is not valid JSON, the exception is caught after the id was already put,
            // so the result holds the id alone.
            json.put(StringDecoder.decrypt(""), new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
