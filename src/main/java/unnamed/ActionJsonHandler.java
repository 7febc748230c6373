/*
 * Checks whether a JSON launch message carries the action this handler serves and, if so, carries
 * it out by reflection. With an Activity context, two strings from a nested object are passed to a
 * static method looked up by name. Without an Activity, the mismatch is logged and tracked as an
 * error event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析动作JSON：在Activity中通过反射调用目标方法；非Activity时记录错误并上报。
 */
public class ActionJsonHandler extends ChainLaunchHandler {

    /**
     * Returns true whenever the action string matches the decoded constant, even when the
     * non-Activity branch only reports an error. Returns false for no match or any exception.
     */
    @Override
    public boolean canHandle(Context context, String jsonData) {

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String actionJson = jsonObject.optString(StringDecoder.decode(""));
            JSONObject actionObject = jsonObject.optJSONObject(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(actionJson) && actionJson.equals(StringDecoder.decode(""))){
                // The reflective target takes an Activity parameter, so a plain Context is
                // reported instead of invoked.
                if (!(context instanceof Activity)) {
                    String errorLog = StringDecoder.decode("");
                    LogUtils.loge(null, errorLog);
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        errorJson.put(StringDecoder.decode(""), errorLog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), errorJson);
                }else {
                    String pkgName = actionObject.optString(StringDecoder.decode(""));
                    String clsName = actionObject.optString(StringDecoder.decode(""));
                    String passPortValidCls = StringDecoder.decode("");
                    String checkLoginTask = StringDecoder.decode("");
                    // Class and method are resolved at run time by decoded names. The method must
                    // be declared with (Activity, String, String) and be static, since it is
                    // invoked with a null receiver.
                    Class clazz = Class.forName(passPortValidCls);
                    Method method = clazz.getDeclaredMethod(checkLoginTask, Activity.class, String.class, String.class);
                    method.setAccessible(true);
                    method.invoke(null, context, pkgName, clsName);
                }
                return true;
            }
        }catch (Exception e){
            // Malformed JSON, a missing nested object (a NullPointerException at optString),
            // lookup failure and invocation failure all end here and return false. A missing class
            // also logs a decoded message.
            e.printStackTrace();
            if(e instanceof ClassNotFoundException){
                LogUtils.loge(null, StringDecoder.decode(""));
            }
        }
        return false;
    }

}
