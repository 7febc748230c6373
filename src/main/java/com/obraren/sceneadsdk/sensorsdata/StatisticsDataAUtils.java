/*
 * Static helpers for tracking. prepare and start only force creation of the EventTracker and
 * SensorsAnalytics singletons. The screen helpers map width and height to portrait sides, or to
 * long and short sides, from a rotation. The merge helpers copy or append fields from one JSON
 * object into another.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.os.Build;
import android.view.Surface;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点公共参数与 JSON 合并工具
 */
public final class StatisticsDataAUtils {

    private StatisticsDataAUtils() {
    }

    /**
     * 提前构建埋点的通用设备参数
     */
    public static void prepare() {
        EventTracker.getInstance();
    }

    /**
     * 创建埋点的上报端
     */
    public static void start() {
        SensorsAnalytics.getInstance();
    }

    public static String getOsType() {
        return "Android";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
    }

    private static boolean isNatural(int rotation) {
        // ROTATION_0 and ROTATION_180 keep the natural axes; any other value counts as swapped.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /**
     * 竖屏方向的宽
     */
    public static int getScreenWidth(int rotation, int width, int height) {
        // Example: rotation 90, width 1920, height 1080 gives 1080; rotation 0 returns the width
        // unchanged.
        return isNatural(rotation) ? width : height;
    }

    /**
     * 竖屏方向的高
     */
    public static int getScreenHeight(int rotation, int width, int height) {
        return isNatural(rotation) ? height : width;
    }

    /**
     * The rotation is ignored; 1080 and 1920 give 1920 here and 1080 from getShortSide.
     */
    public static int getLongSide(int rotation, int width, int height) {
        return Math.max(width, height);
    }

    public static int getShortSide(int rotation, int width, int height) {
        return Math.min(width, height);
    }

    /**
     * 把 source 的字段合并进 dest，同名字段以 source 为准
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        if (source == null || dest == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // put replaces an existing key, so source wins on clashes; a JSONException partway
            // through leaves dest partly merged.
            dest.put(key, source.get(key));
        }
    }

    /**
     * Same merge, but any JSONException is printed and not passed on.
     */
    public static void mergeJson(JSONObject source, JSONObject dest) {
        try {
            mergeJSONObject(source, dest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把 source 的值追加到 dest 同名的列表字段
     */
    public static void appendJSONObject(JSONObject source, JSONObject dest) {
        if (source == null || dest == null) {
            return;
        }
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A non-array value already in dest under this key is lost: optJSONArray returns
                // null for it, and a new array takes its place.
                JSONArray list = dest.optJSONArray(key);
                if (list == null) {
                    list = new JSONArray();
                }
                Object value = source.get(key);
                // Arrays are flattened one level: source {a:[1,2]} into dest {a:[0]} gives
                // {a:[0,1,2]}, while a scalar 3 gives {a:[0,3]}.
                if (value instanceof JSONArray) {
                    JSONArray values = (JSONArray) value;
                    for (int i = 0; i < values.length(); i++) {
                        list.put(values.get(i));
                    }
                } else {
                    list.put(value);
                }
                // Needed to store a newly created array; for an existing one it puts the same
                // instance back.
                dest.put(key, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
