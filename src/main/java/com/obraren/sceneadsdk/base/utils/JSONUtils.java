/*
 * Pretty-prints JSON with a two-space indent, choosing array or object parsing by the first
 * character after trimming. Text that fails to parse comes back untouched, and null stays null.
 */
package com.obraren.sceneadsdk.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 文本
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    /**
     * 缩进排版, 不是 JSON 时原样返回
     */
    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            String text = json.trim();
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
            return new JSONObject(text).toString(2);
        } catch (Exception e) {
            return json;
        }
    }
}
