/*
 * Builds JSON event payloads and sends each one through StatisticsManager.trackJson. Every public
 * method except reportMapStat starts with ReflectionReader.readStaticInt; reportMapStat uses the
 * caller's type instead. Every public method also stores Build.VERSION.SDK_INT, then adds fixed
 * decoded fields and any caller value. The methods are static and keep no state. A JSONException
 * while filling the object is only printed, and the partly filled object is still sent.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter2 {
    /**
     * Each name is followed by the decoded separator, so one also trails the last name; a null
     * names list throws in the loop.
     */
    public static void reportListStat(Context context, List<String> names, boolean last) {
        StringBuilder sb = new StringBuilder();
        for (String s : names) {
            sb.append(s).append(StringDecoder.decode(""));
        }
        String flag = "";
        // flag gets the decoded marker only when last is false and at least one name exists:
        // last=false with [a] sets it, last=false with [] or last=true leaves it "".
        if (!last && names.size() > 0) {
            flag = StringDecoder.decode("");
        }
        JSONObject sta = new JSONObject();
        try {
            // Numbers are stored as strings, not JSON numbers, in this and every other payload.
            sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
            sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
            sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
            sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
            sta.put(StringDecoder.decode(""), sb.toString());
            sta.put(StringDecoder.decode(""), flag);


        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // Sent even when a put above failed, carrying only the fields added before the failure.
        StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
    }

    /**
     * Has the same field layout as reportErrorStat: the two common fields, a ReflectionReader
     * string, then msg.
     */
    public static void reportTextStat(Context context, String msg) {
        JSONObject sta = new JSONObject();
        try {
            sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
            sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
            // readStaticString supplies a second ReflectionReader value beside the integer.
            sta.put(StringDecoder.decode(""), ReflectionReader.readStaticString());
            sta.put(StringDecoder.decode(""), msg);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
    }

        public static void reportErrorStat(Context context, String msg) {
            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                sta.put(StringDecoder.decode(""), ReflectionReader.readStaticString());
                sta.put(StringDecoder.decode(""), msg);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }


        /**
         * The caller's type takes the place of readStaticInt here, and the ReflectionReader string
         * is added last.
         */
        public static void reportMapStat(Context context, int type, Map<String, Boolean> hashMap) {
            JSONObject statsObj = new JSONObject();
            try {
                statsObj.put(StringDecoder.decode(""), String.valueOf(type));
                statsObj.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));

                // The map is turned into JSON text and stored as one string field, so {"a":true}
                // arrives as the text {"a":true}, not as a nested object.
                String mapString = new JSONObject(hashMap).toString();
                statsObj.put(StringDecoder.decode(""), mapString);
                statsObj.put(StringDecoder.decode(""), ReflectionReader.readStaticString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), statsObj);
        }

        /**
         * Null or empty lists give "", otherwise Arrays.toString format, so [p1, p2] becomes "[p1,
         * p2]".
         */
        private static String joinList(List<String> list) {
            String flag = "";
            if (list != null && list.size() > 0) {
                String[] strings = new String[list.size()];
                // The array is pre-sized to the list, so toArray fills it rather than allocating
                // another.
                strings = list.toArray(strings);
                flag = Arrays.toString(strings);
            }
            return flag;
        }

        /**
         * Sends only the two common fields plus one fixed decoded value, with nothing from the
         * caller.
         */
        public static void reportBasicStat(Context context) {
            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }

        /**
         * Two fixed decoded fields come before the caller's value, which is stored as given.
         */
        public static void reportValueStat(Context context, String value) {
            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
                sta.put(StringDecoder.decode(""), value);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }

        /**
         * Same fixed fields as reportValueStat but without a caller value.
         */
        public static void reportEmptyStat(Context context) {
            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }

        /**
         * Each URL is followed by the decoded separator; a null URL is appended by StringBuilder
         * as the text null, and a null list throws.
         */
        public static void reportPluginUrls(Context context, List<PluginListBean> list) {
            StringBuilder sb = new StringBuilder();
            for (PluginListBean s : list) {
                sb.append(s.getUrl()).append(StringDecoder.decode(""));
            }

            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                // The joined URLs are glued to a decoded prefix inside one field, not stored on
                // their own.
                sta.put(StringDecoder.decode(""), StringDecoder.decode("") + sb.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }

        /**
         * Builds the same URL text as reportPluginUrls but stores it as its own field after two
         * fixed decoded fields.
         */
        public static void reportPluginUrlsDetailed(Context context, List<PluginListBean> list) {
            StringBuilder sb = new StringBuilder();
            for (PluginListBean s : list) {
                sb.append(s.getUrl()).append(StringDecoder.decode(""));
            }

            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
                sta.put(StringDecoder.decode(""), StringDecoder.decode(""));
                sta.put(StringDecoder.decode(""), sb.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }

        /**
         * Both lists go through joinList, so unlike the plugin methods null lists are accepted and
         * become "".
         */
        public static void reportTwoLists(Context context, List<String> positionList, List<String> sourceIdsList) {
            String positionStr = joinList(positionList);
            String sourceStr = joinList(sourceIdsList);


            JSONObject sta = new JSONObject();
            try {
                sta.put(StringDecoder.decode(""), String.valueOf(ReflectionReader.readStaticInt()));
                sta.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                // Both lists share one field: prefix, positions, separator, source ids. With
                // positions [1, 2] and null source ids it ends with [1, 2], the separator and
                // nothing after it.
                sta.put(StringDecoder.decode(""), StringDecoder.decode("") + positionStr + StringDecoder.decode("") + sourceStr);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), sta);
        }
}
