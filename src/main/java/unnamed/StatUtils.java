package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.TimeCompat;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {

    /**
     * 创建stat缓存类
     *
     * @param eventName 数据埋点事件名称
     * @param content 数据对象json
     * @return Stat类
     */
    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        stat.sessionId = SceneUtil.newSessionId();
        stat.eventName = eventName;
        stat.content = content == null ? "" : content.toString();
        stat.statCacheTime = TimeCompat.currentTimeMillis();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    /**
     * 解析JSONObject中的字符串数组
     *
     * @param object json对象
     * @return 字符串数组或者null
     */
    @Nullable
    public static List<String> parseStringList(JSONObject object) {
        if (object == null) {
            return null;
        }

        List<String> returnList = null;

        JSONArray listJsonArray = object.optJSONArray(StringDecoder.decode(""));
        if (listJsonArray != null && listJsonArray.length() != 0) {
            returnList = new ArrayList<>(listJsonArray.length());
            for (int i = 0; i < listJsonArray.length(); i++) {
                returnList.add(listJsonArray.optJSONObject(i)
                        .optString(StringDecoder.decode("")));
            }
        }

        return returnList;
    }

    @NonNull
    public static Handler newHandlerThread(@NonNull String handlerThreadName,
            @Nullable Handler.Callback handlerCallback) {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), handlerCallback);
    }

    @NonNull
    public static Handler newHandler(@NonNull String handlerThreadName) {
        return newHandlerThread(handlerThreadName, null);
    }

    @Nullable
    public static JSONObject buildUploadJson(List<Stat> stats, long statLastUploadTime) {
        JSONObject uploadContent = new JSONObject();
        JSONArray logArray = new JSONArray();
        try {
            long currentTime = TimeCompat.currentTimeMillis();
            String sessionId = SceneUtil.newSessionId();
            for (Stat stat : stats) {
                JSONObject logObject = new JSONObject();
                logObject.put(StringDecoder.decode(""), stat.eventName);
                logObject.put(StringDecoder.decode(""), stat.sessionId);
                JSONObject jsonObject;
                if (TextUtils.isEmpty(stat.content)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(stat.content);
                }
                jsonObject.put(StringDecoder.decode(""), sessionId);
                jsonObject.put(StringDecoder.decode(""), statLastUploadTime);
                jsonObject.put(StringDecoder.decode(""), stat.sessionId);
                logObject.put(StringDecoder.decode(""), jsonObject);
                logObject.put(StringDecoder.decode(""), currentTime - stat.statCacheTime);
                logArray.put(logObject);
            }
            uploadContent.put(StringDecoder.decode(""), logArray);
        } catch (JSONException e) {
            logError(StringDecoder.decode("") + e);
        }
        if (uploadContent.has(StringDecoder.decode(""))) {
            return uploadContent;
        } else {
            return null;
        }
    }

    public static void logError(String msg) {
    }
}
