/*
 * Builds analytics events. Each public helper puts its arguments into a new JSONObject under
 * decoded keys and passes it, with a decoded event name, to sendEvent, which posts through
 * SensorsDataAPI. trackWithTarget can instead route to StatisticsManager, and trackAppEvent is the
 * only helper that asks it to. Most helpers wrap both building and sending in one try block, so an
 * exception prints its stack trace and drops the whole event. Nothing here keeps state between
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackHelper {

    public static void trackCount(String count) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), count);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null event name is ignored silently. Null properties are replaced by an empty
     * object, so the tracker always receives one.
     */
    public static void sendEvent(String func, JSONObject properties) {
        if (TextUtils.isEmpty(func)) {
            return;
        }
        if (properties == null) {
            properties = new JSONObject();
        }
        SensorsDataAPI.sharedInstance().track(func, properties);
    }

    public static void trackClick(String page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), page);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPage(String page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), page);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点记录
     */
    public static void trackPairNoSize(String name, String value) {
        // The -1 width and height are never written, because buildAndSend adds size fields only
        // when its flag is true.
        buildAndSend(name, value, false, -1, -1);

    }


    public static void trackAppEvent(String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), name);
            // Passing true sends this event through StatisticsManager rather than SensorsDataAPI.
            trackWithTarget(StringDecoder.decode(""), jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackWithEmptyExtra(String type, String image) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), type);
            jsonObject.put(StringDecoder.decode(""), image);
            // The third field is always present, holding an empty string rather than being
            // omitted.
            jsonObject.put(StringDecoder.decode(""), "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the puts are guarded here. If one fails, the event is still sent with whatever
        // fields were added before it.
        sendEvent(StringDecoder.decode(""), jsonObject);
    }


    public static void trackDefaultEvent(String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The first field has a fixed decoded value, and only the second depends on the
            // argument.
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), name);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void trackValueAndName(String value, String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), name);
            jsonObject.put(StringDecoder.decode(""), value);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackAction(String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), action);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackValue(String regionName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), regionName);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackStatus(String regionName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), regionName);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带有大小的四个字段
     */
    public static void trackPairWithSize(String type, String image, int width, int height) {
        // Width and height go in as ints, so they appear as JSON numbers, not strings.
        buildAndSend(type, image, true, width, height);
    }


    public static void trackPairOrdered(String name, String positionId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), name);
            jsonObject.put(StringDecoder.decode(""), positionId);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * with 为 true 时附带宽高字段
     */
    private static void buildAndSend(String type, String image, boolean with, int width, int height) {
        try {
            JSONObject jsonObject = new JSONObject();
            // If two decoded keys are equal, JSONObject.put replaces the earlier value, so the
            // later field wins.
            jsonObject.put(StringDecoder.decode(""), type);
            jsonObject.put(StringDecoder.decode(""), image);


            if (with) {
                jsonObject.put(StringDecoder.decode(""), width);
                jsonObject.put(StringDecoder.decode(""), height);
            }

            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTriple(String name, String value, String appId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), name);
            jsonObject.put(StringDecoder.decode(""), value);
            jsonObject.put(StringDecoder.decode(""), appId);
            sendEvent(StringDecoder.decode(""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWithTarget(String func, JSONObject properties,
                                       boolean forSensorsData) {
        // Applies the same guards as sendEvent before routing, so either target gets a non-null
        // object.
        if (TextUtils.isEmpty(func)) {
            return;
        }
        if (properties == null) {
            properties = new JSONObject();
        }
        // True routes to StatisticsManager, which is built from the application returned by
        // Utils.getApp(). False goes to sendEvent and SensorsDataAPI.
        if (forSensorsData) {
            StatisticsManager.getInstance(Utils.getApp()).trackJson(func, properties);
        } else {
            sendEvent(func, properties);
        }

    }


}
