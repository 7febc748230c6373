/*
 * Static helpers that put integer values into a JSONObject under decoded keys and send it through
 * the shared EventTracker under a decoded event name. A JSONException while filling the object is
 * only printed, so the event is still sent, possibly without some properties.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyEventReporter {
    public static void trackPrivacySingle(int type){
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), obj);
    }

    /**
     * The values go in opposite to parameter order: time under the first key, then stime under the
     * second.
     */
    public static void trackPrivacyPairA(int stime, int time){
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), time);
            obj.put(StringDecoder.decode(""), stime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Built like trackPrivacyPairA: time under the first key, stime under the second, then sent as
     * one event.
     */
    public static void trackPrivacyPairB(int stime, int time){
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), time);
            obj.put(StringDecoder.decode(""), stime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), obj);
    }
}
